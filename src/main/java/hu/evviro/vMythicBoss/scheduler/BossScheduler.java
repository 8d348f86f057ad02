/*
 * Periodically asks the boss manager to spawn each of its boss ids.
 */
package hu.evviro.vMythicBoss.scheduler;

import hu.evviro.vMythicBoss.boss.BossManager;

import org.bukkit.plugin.java.JavaPlugin;

public class BossScheduler {

    private final JavaPlugin plugin;
    private final BossManager manager;

    public BossScheduler(JavaPlugin plugin, BossManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    /**
     * Each call registers another timer; the lambda reads getBossIds afresh on every run.
     */
    public void start() {
        // First run after one second, then every 10 minutes
        plugin.getServer().getScheduler().runTaskTimer(plugin, () -> manager.getBossIds().forEach(manager::spawnBoss), 20L, 20L * 600L);
    }
}
