/*
 * Records player damage on MythicMobs entities by passing the victim's UUID, the attacker's UUID
 * and the final damage to the boss manager.
 */
package hu.evviro.vMythicBoss.listener;

import hu.evviro.vMythicBoss.boss.BossManager;

import io.lumine.mythic.bukkit.MythicBukkit;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class DamageListener implements Listener {

    private final BossManager manager;

    public DamageListener(BossManager manager) {
        this.manager = manager;
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent e) {

        // Only direct hits by a player count, so projectile or other non-player damagers are
        // ignored.
        if (!(e.getDamager() instanceof Player p)) return;

        if (!MythicBukkit.inst()
                .getMobManager()
                .isMythicMob(e.getEntity())) return;

        manager.handleDamage(
                e.getEntity().getUniqueId(),
                p.getUniqueId(),
                e.getFinalDamage()
        );
    }
}
