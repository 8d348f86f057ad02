// Stand-in for MythicMobs' io.lumine.mythic.core.mobs.MobManager: mob types and the live mobs, which die at 0 health.
package io.lumine.mythic.core.mobs;

import io.lumine.mythic.api.mobs.MythicMob;
import io.lumine.mythic.bukkit.events.MythicMobDeathEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;

public class MobManager {

    private final Map<String, MythicMob> types = new HashMap<>();
    private final Map<UUID, ActiveMob> activeMobs = new LinkedHashMap<>();

    /**
     * Replaces the mob types that MythicMobs loads from its config files.
     */
    public void register(String name, double health) {
        types.put(name, new MythicMob(name, health, this));
    }

    public Optional<MythicMob> getMythicMob(String name) {
        return Optional.ofNullable(types.get(name));
    }

    public boolean isMythicMob(Entity entity) {
        return activeMobs.containsKey(entity.getUniqueId());
    }

    public Collection<ActiveMob> getActiveMobs() {
        return List.copyOf(activeMobs.values());
    }

    public void add(ActiveMob mob) {
        activeMobs.put(mob.getUniqueId(), mob);
    }

    /**
     * Exists only here: health falls by the amount, and at zero the mob is removed and
     * MythicMobDeathEvent fires exactly once.
     */
    public void damage(ActiveMob mob, double amount) {
        var entity = mob.getEntity();
        entity.setHealth(Math.max(0, entity.getHealth() - amount));
        Bukkit.getServer().print(mob.getMobType() + " health: " + entity.getHealth() + "/" + entity.getMaxHealth());
        if (entity.getHealth() <= 0 && activeMobs.remove(mob.getUniqueId()) != null) {
            Bukkit.getServer().print(mob.getMobType() + " died");
            Bukkit.getServer().getPluginManager().callEvent(new MythicMobDeathEvent(mob));
        }
    }
}
