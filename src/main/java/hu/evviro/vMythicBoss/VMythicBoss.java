/*
 * Plugin entry point that wires the plugin together on enable. It first writes the default config
 * and eggs.yml, then builds the message service, the boss and egg managers, and the API facade
 * over them. Loading of bosses and eggs, and the start of BossScheduler, are put off to a task
 * that runs one tick later on the main thread. Four listeners and the command handler are
 * registered right away, so they are in place before that delayed load runs. The static instance
 * is set first, so getInstance returns this plugin from that point on.
 */
package hu.evviro.vMythicBoss;

import hu.evviro.vMythicBoss.api.VMythicBossAPI;
import hu.evviro.vMythicBoss.boss.BossManager;
import hu.evviro.vMythicBoss.command.VMythicBossCommand;
import hu.evviro.vMythicBoss.egg.EggManager;
import hu.evviro.vMythicBoss.listener.BossDeathListener;
import hu.evviro.vMythicBoss.listener.DamageListener;
import hu.evviro.vMythicBoss.listener.EggListener;
import hu.evviro.vMythicBoss.listener.PlayerQuitListener;
import hu.evviro.vMythicBoss.message.MessageService;
import hu.evviro.vMythicBoss.scheduler.BossScheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class VMythicBoss extends JavaPlugin {

    private static VMythicBoss instance;

    private MessageService messages;
    private BossManager bossManager;
    private EggManager eggManager;
    private VMythicBossAPI api;

    @Override
    public void onEnable() {
        instance = this;

        // ================= CONFIG / FILES =================
        saveDefaultConfig();
        // With replace set to false, an existing eggs.yml on disk is left untouched and is not
        // overwritten by the bundled copy.
        saveResource("eggs.yml", false);

        // ================= SERVICES =================
        messages = new MessageService();
        // The managers need the message service, and the API needs both managers, so these
        // constructions must stay in this order.
        bossManager = new BossManager(this, messages);
        eggManager = new EggManager(this, messages);
        api = new VMythicBossAPI(this, bossManager, eggManager);

        // ================= TICK-1 LOAD =================
        Bukkit.getScheduler().runTask(this, () -> {
            // This runs on the next server tick, not inside onEnable, and BossScheduler starts
            // only after both loads have finished.
            bossManager.loadBosses();
            eggManager.load();

            // scheduler indítása csak itt
            new BossScheduler(this, bossManager).start();
        });

        // ================= LISTENERS =================
        getServer().getPluginManager().registerEvents(
                new DamageListener(bossManager), this
        );

        getServer().getPluginManager().registerEvents(
                new BossDeathListener(bossManager), this
        );

        getServer().getPluginManager().registerEvents(
                new EggListener(this, bossManager, eggManager, messages), this
        );

        getServer().getPluginManager().registerEvents(
                new PlayerQuitListener(bossManager), this
        );

        // ================= COMMAND =================
        VMythicBossCommand command =
                new VMythicBossCommand(this, bossManager, eggManager, messages);

        // getCommand returns null when the command is not declared in plugin.yml, so this check
        // avoids a NullPointerException and just skips wiring the executor.
        if (getCommand("vmythicboss") != null) {
            getCommand("vmythicboss").setExecutor(command);
            getCommand("vmythicboss").setTabCompleter(command);
        }
    }

    // ================= API =================

    public void reloadPlugin() {

        // Reloads the config, then the bosses and the eggs. It does not create a new
        // BossScheduler, and it discards the result of the egg load.
        reloadConfig();

        bossManager.loadBosses();
        eggManager.load();
    }

    public boolean reloadEggs() {
        // The returned flag is whatever EggManager.load reports, unlike reloadPlugin, which
        // ignores it.
        return eggManager.load();
    }

    // ================= GETTERS =================

    public BossManager getBossManager() {
        return bossManager;
    }

    public EggManager getEggManager() {
        return eggManager;
    }

    public VMythicBossAPI getApi() {
        return api;
    }

    public static VMythicBoss getInstance() {
        // This is null until onEnable has run.
        return instance;
    }
}
