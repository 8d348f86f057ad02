/*
 * Public facade for other plugins, and every call is passed on to the BossManager or EggManager it
 * was built with. Lookups whose manager method may return null are wrapped in Optional. Calls that
 * need two steps, such as resolving an egg to its boss, are chained so that a missing link gives
 * an empty Optional or false.
 */
package hu.evviro.vMythicBoss.api;

import hu.evviro.vMythicBoss.VMythicBoss;
import hu.evviro.vMythicBoss.boss.ActiveBoss;
import hu.evviro.vMythicBoss.boss.BossData;
import hu.evviro.vMythicBoss.boss.BossManager;
import hu.evviro.vMythicBoss.egg.EggDefinition;
import hu.evviro.vMythicBoss.egg.EggManager;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public final class VMythicBossAPI {
    private final VMythicBoss plugin;
    private final BossManager bosses;
    private final EggManager eggs;

    public VMythicBossAPI(VMythicBoss plugin, BossManager bosses, EggManager eggs) {
        this.plugin = plugin;
        this.bosses = bosses;
        this.eggs = eggs;
    }

    public VMythicBoss getPlugin() {
        return plugin;
    }

    public Set<String> getBossIds() {
        return bosses.getBossIds();
    }

    public Collection<BossData> getBosses() {
        return bosses.getBosses();
    }

    public Optional<BossData> getBoss(String id) {
        // Optional.ofNullable turns a null from the manager for an unknown id into an empty
        // Optional.
        return Optional.ofNullable(bosses.getBoss(id));
    }

    public Collection<ActiveBoss> getActiveBosses() {
        return bosses.getActiveBosses();
    }

    public Optional<ActiveBoss> getActiveBoss(UUID mobId) {
        return Optional.ofNullable(bosses.getActiveBoss(mobId));
    }

    public boolean isBossActive(String id) {
        return bosses.isBossActive(id);
    }

    public Set<String> getEggIds() {
        return eggs.getIds();
    }

    public Collection<EggDefinition> getEggs() {
        return eggs.getDefinitions();
    }

    public Optional<EggDefinition> getEgg(String id) {
        return Optional.ofNullable(eggs.getDefinition(id));
    }

    public Optional<EggDefinition> getEgg(ItemStack item) {
        return Optional.ofNullable(eggs.getDefinition(item));
    }

    public ItemStack createEggItem(String id) {
        return eggs.createItem(id);
    }

    public NamespacedKey getEggNamespaceKey() {
        return eggs.getEggKey();
    }

    public Optional<BossData> getBossForEgg(String eggId) {
        // The result is empty if the egg id is unknown, and also if the egg's boss id matches no
        // loaded boss.
        return getEgg(eggId).flatMap(egg -> getBoss(egg.getBossId()));
    }

    public boolean spawnBoss(String bossId) {
        // No location is passed here, so the choice of spawn position is left to
        // BossManager.spawnBossFromCommand.
        return bosses.spawnBossFromCommand(bossId);
    }

    public boolean spawnBoss(String bossId, Location location) {
        return bosses.spawnBossAt(bossId, location);
    }

    public boolean spawnBossFromEgg(String eggId, Location location) {
        // Returns false without calling the manager when the egg id is unknown. Otherwise it
        // spawns the boss named by that egg at the given location.
        return getEgg(eggId).map(egg -> bosses.spawnBossFromEgg(egg.getBossId(), location)).orElse(false);
    }

    public boolean reload() {
        // Does the same steps as VMythicBoss.reloadPlugin, but returns whether the egg load
        // succeeded.
        plugin.reloadConfig();
        bosses.loadBosses();
        return eggs.load();
    }
}
