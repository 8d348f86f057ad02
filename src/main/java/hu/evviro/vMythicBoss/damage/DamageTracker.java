/*
 * Adds up damage per player UUID in a concurrent map, summing repeated hits; getAll returns the
 * live map itself, not a copy.
 */
package hu.evviro.vMythicBoss.damage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DamageTracker {
    private final Map<UUID, Double> damage = new ConcurrentHashMap<>();

    public void add(UUID player, double dmg) {
        damage.merge(player, dmg, Double::sum);
    }

    public void remove(UUID player) {
        damage.remove(player);
    }

    public Map<UUID, Double> getAll() {
        return damage;
    }
}
