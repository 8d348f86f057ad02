// Stand-in for Paper's org.bukkit.entity.Entity, with LivingEntity's health: an entity on the in-memory server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private final UUID uniqueId = UUID.randomUUID();
    private final Location location;
    private final double maxHealth;
    private double health;

    public Entity(Location location, double maxHealth) {
        this.location = location.clone();
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public double getHealth() {
        return health;
    }

    /**
     * Any value is accepted here, whereas Paper's LivingEntity throws for health below zero or
     * above the maximum.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public double getMaxHealth() {
        return maxHealth;
    }
}
