/*
 * Tells the shared BossManager when a player leaves, passing only the player's UUID so the manager
 * can update whatever per-player state it keeps.
 */
package hu.evviro.vMythicBoss.listener;

import hu.evviro.vMythicBoss.boss.BossManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    private final BossManager manager;

    public PlayerQuitListener(BossManager manager) {
        this.manager = manager;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        manager.handleQuit(e.getPlayer().getUniqueId());
    }
}
