/*
 * Holds one spawned boss: its BossData, the MythicMobs ActiveMob, its own damage tracker and a
 * flag for a private death broadcast. A separate health counter, taken from the entity at spawn,
 * caps how much damage players can be credited with.
 */
package hu.evviro.vMythicBoss.boss;

import hu.evviro.vMythicBoss.damage.DamageTracker;

import io.lumine.mythic.core.mobs.ActiveMob;

import java.util.Map;
import java.util.UUID;

/**
 * Egy spawnolt boss példánya.
 *
 * Tartalmaz:
 * - damage tracking
 * - private broadcast flag
 */
public class ActiveBoss {

    private final BossData data;
    private final ActiveMob mob;
    private final DamageTracker damageTracker;
    private final boolean privateDeathBroadcast;
    private double remainingHealth;

    public ActiveBoss(BossData data, ActiveMob mob, boolean privateDeathBroadcast) {

        this.data = data;
        this.mob = mob;
        this.damageTracker = new DamageTracker();
        this.privateDeathBroadcast = privateDeathBroadcast;
        // This is a one-time snapshot. Later healing or damage from other sources is never read
        // back into the counter.
        this.remainingHealth = mob.getEntity().getHealth();
    }

    /**
     * Damage rögzítés, a maradék életerőre korlátozva.
     */
    public void addDamage(UUID playerId, double damage) {

        if (remainingHealth <= 0)
            return;

        // Example: with 30 remaining, a 50-damage hit is credited as 30 and the counter drops to
        // 0, so later hits are ignored. Zero or negative damage is dropped.
        double applied = Math.min(damage, remainingHealth);
        if (applied <= 0)
            return;

        remainingHealth -= applied;

        damageTracker.add(playerId, applied);
    }

    public void removePlayer(UUID playerId) {

        // This only removes the player's credited damage. The remaining health counter is not
        // restored.
        damageTracker.remove(playerId);
    }

    public Map<UUID, Double> getDamageMap() {

        return damageTracker.getAll();
    }

    public double getRemainingHealth() {

        return remainingHealth;
    }

    public double getMaxHealth() {

        // This reads the live entity on each call, unlike getRemainingHealth.
        return mob.getEntity().getMaxHealth();
    }

    public ActiveMob getActiveMob() {

        return mob;
    }

    public BossData getData() {

        return data;
    }

    public boolean isPrivateDeathBroadcast() {

        return privateDeathBroadcast;
    }
}
