// Stand-in for MythicMobs' io.lumine.mythic.core.mobs.ActiveMob: a live mob of a type.
package io.lumine.mythic.core.mobs;

import java.util.UUID;

import org.bukkit.entity.Entity;

public class ActiveMob {

    private final String mobType;
    private final Entity entity;

    public ActiveMob(String mobType, Entity entity) {
        this.mobType = mobType;
        this.entity = entity;
    }

    public UUID getUniqueId() {
        return entity.getUniqueId();
    }

    /**
     * Returns the Bukkit entity itself, whereas MythicMobs returns its AbstractEntity wrapper.
     */
    public Entity getEntity() {
        return entity;
    }

    public String getMobType() {
        return mobType;
    }
}
