// Stand-in for MythicMobs' io.lumine.mythic.api.mobs.MythicMob: a mob type with its health.
package io.lumine.mythic.api.mobs;

import io.lumine.mythic.core.mobs.ActiveMob;
import io.lumine.mythic.core.mobs.MobManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class MythicMob {

    private final String internalName;
    private final double health;
    private final MobManager manager;

    public MythicMob(String internalName, double health, MobManager manager) {
        this.internalName = internalName;
        this.health = health;
        this.manager = manager;
    }

    /**
     * Unlike MythicMobs, this spawns no world entity and only prints the level.
     */
    public ActiveMob spawn(Location location, double level) {
        var mob = new ActiveMob(internalName, new Entity(location, health));
        manager.add(mob);
        Bukkit.getServer().print("Spawned " + internalName + " (level " + level + ") at " + location);
        return mob;
    }
}
