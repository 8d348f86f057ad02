/*
 * Forwards every MythicMobs mob death to the shared BossManager, passing the dead mob so the
 * manager can decide whether it was a tracked boss.
 */
package hu.evviro.vMythicBoss.listener;

import hu.evviro.vMythicBoss.boss.BossManager;

import io.lumine.mythic.bukkit.events.MythicMobDeathEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class BossDeathListener implements Listener {

    private final BossManager manager;

    public BossDeathListener(BossManager manager) {
        this.manager = manager;
    }

    @EventHandler
    public void onDeath(MythicMobDeathEvent e) {
        manager.handleDeath(e.getMob());
    }
}
