/*
 * Loads boss definitions from the Bosses section of the plugin config, spawns them as MythicMobs
 * and tracks each live boss by its entity UUID until it dies. Scheduled, command and egg spawn
 * requests all go through one private spawnBoss, which checks the player count, the
 * single-active-boss setting and the mob type before spawning. Damage and quit events update each
 * ActiveBoss. On death the boss is removed, a ranked broadcast is sent, the death commands run and
 * rewards are passed to RewardManager. Id lookups go through a Caffeine cache in front of the
 * definition map, and loadBosses resets both.
 */
package hu.evviro.vMythicBoss.boss;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import hu.evviro.vMythicBoss.message.MessageService;
import hu.evviro.vMythicBoss.reward.RewardManager;
import hu.evviro.vMythicBoss.util.CommandExecutorUtil;

import io.lumine.mythic.api.mobs.MythicMob;
import io.lumine.mythic.bukkit.BukkitAdapter;
import io.lumine.mythic.bukkit.MythicBukkit;
import io.lumine.mythic.core.mobs.ActiveMob;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class BossManager {
    private final JavaPlugin plugin;
    private final MessageService messages;
    private final CommandExecutorUtil commands;

    /**
     * Boss definitions keyed by the lowercased id, while the stored BossData keeps the id as
     * written in the config.
     */
    private final Map<String, BossData> bosses = new ConcurrentHashMap<>();
    /**
     * Read-through cache over bosses; an id absent from bosses is not cached, because Caffeine
     * stores nothing when the loader returns null.
     */
    private final Cache<String, BossData> bossCache = Caffeine.newBuilder().maximumSize(256).build();
    /**
     * Live bosses keyed by the spawned mob's UUID; entries are added on a successful spawn and
     * removed only in handleDeath.
     */
    private final Map<UUID, ActiveBoss> activeBosses = new ConcurrentHashMap<>();

    public BossManager(JavaPlugin plugin, MessageService messages) {
        this.plugin = plugin;
        this.messages = messages;
        this.commands = new CommandExecutorUtil(messages);
    }

    /**
     * Both the map and the cache are cleared first, so a missing Bosses section leaves no bosses
     * loaded; live bosses in activeBosses are not touched.
     */
    public void loadBosses() {
        bosses.clear();
        bossCache.invalidateAll();
        var root = plugin.getConfig().getConfigurationSection("Bosses");
        if (root == null) {
            plugin.getLogger().warning("No Bosses section found in config.yml.");
            return;
        }
        for (String id : root.getKeys(false)) {
            var section = root.getConfigurationSection(id);
            if (section == null) {
                continue;
            }
            // The world defaults to "world", and a boss whose world is not currently loaded is
            // skipped entirely.
            String worldName = section.getString("SpawnLocation.World", "world");
            World world = Bukkit.getWorld(worldName);
            if (world == null) {
                plugin.getLogger().severe("World not loaded or not found: " + worldName + " (Boss: " + id + ")");
                continue;
            }
            BossData data = BossData.builder()
                    .id(id)
                    .mythicMob(section.getString("MythicMob"))
                    .spawnLocation(new Location(
                            world,
                            section.getDouble("SpawnLocation.X"),
                            section.getDouble("SpawnLocation.Y"),
                            section.getDouble("SpawnLocation.Z")
                    ))
                    .level(section.getInt("Level", 1))
                    .minPlayers(section.getInt("MinPlayers", 1))
                    .afterSpawnCommands(section.getStringList("Commands.AfterSpawn"))
                    .spawnFailedCommands(section.getStringList("Commands.SpawnFailed"))
                    .deathBroadcast(section.getStringList("Broadcast"))
                    .deathCommands(section.getStringList("Commands.Death"))
                    .allRewards(section.getStringList("Rewards.AllParticipants"))
                    .topRewards(parseTopRewards(section.getConfigurationSection("Rewards.TopParticipants")))
                    .build();
            // Checked after building because the builder accepts a null mob name; a missing or
            // blank MythicMob drops only this entry.
            if (data.getMythicMob() == null || data.getMythicMob().isBlank()) {
                plugin.getLogger().warning("Ignoring boss '" + id + "': MythicMob is missing.");
                continue;
            }
            bosses.put(id.toLowerCase(Locale.ROOT), data);
        }
        plugin.getLogger().info("Loaded " + bosses.size() + " boss definition(s).");
    }

    /**
     * Builds place -> chance -> command list, so keys 1 then 50 holding [a] give {1={50=[a]}}. A
     * non-numeric place or chance key throws inside the try, so that whole place is skipped with a
     * warning while other places still load; a null section yields an empty map.
     */
    private Map<Integer, Map<Integer, List<String>>> parseTopRewards(ConfigurationSection section) {
        Map<Integer, Map<Integer, List<String>>> result = new HashMap<>();
        if (section == null) {
            return result;
        }
        for (String placeKey : section.getKeys(false)) {
            try {
                int place = Integer.parseInt(placeKey);
                var chanceSection = section.getConfigurationSection(placeKey);
                if (chanceSection == null) {
                    continue;
                }
                Map<Integer, List<String>> chanceRewards = new HashMap<>();
                for (String chanceKey : chanceSection.getKeys(false)) {
                    chanceRewards.put(Integer.parseInt(chanceKey), chanceSection.getStringList(chanceKey));
                }
                result.put(place, chanceRewards);
            } catch (NumberFormatException exception) {
                plugin.getLogger().warning("Invalid reward place/chance in boss rewards: " + placeKey);
            }
        }
        return result;
    }

    /**
     * Spawns at the configured location; returns false if the id is unknown or the spawn is
     * refused.
     */
    public boolean spawnBoss(String id) {
        BossData data = getBoss(id);
        return data != null && spawnBoss(data, data.getSpawnLocation(), SpawnSource.SCHEDULED);
    }

    public boolean spawnBossFromCommand(String id) {
        BossData data = getBoss(id);
        return data != null && spawnBoss(data, data.getSpawnLocation(), SpawnSource.COMMAND);
    }

    /**
     * A null location is refused here, before the shared checks run.
     */
    public boolean spawnBossAt(String id, Location location) {
        BossData data = getBoss(id);
        return data != null && location != null && spawnBoss(data, location, SpawnSource.COMMAND);
    }

    public boolean spawnBossFromEgg(String id, Location location) {
        BossData data = getBoss(id);
        return data != null && spawnBoss(data, location, SpawnSource.EGG);
    }

    /**
     * Checks run in order, and each refusal returns false: too few online players (egg spawns are
     * exempt), which also runs the spawn-failed commands; then a boss with the same id already
     * alive when multiple bosses are disallowed; then an unknown MythicMob; then a null spawn
     * result. With MinPlayers 3 and two players online, a scheduled spawn runs
     * Commands.SpawnFailed and fails, but an egg spawn proceeds.
     */
    private boolean spawnBoss(BossData data, Location location, SpawnSource source) {
        if (source != SpawnSource.EGG && Bukkit.getOnlinePlayers().size() < data.getMinPlayers()) {
            commands.execute(data.getSpawnFailedCommands(), null);
            return false;
        }
        boolean allowMultiple = plugin.getConfig().getBoolean("Settings.Allow Multiple Bosses", false);
        if (!allowMultiple && isBossActive(data.getId())) {
            return false;
        }
        MythicMob mob = MythicBukkit.inst().getMobManager().getMythicMob(data.getMythicMob()).orElse(null);
        if (mob == null) {
            plugin.getLogger().warning("MythicMob not found: " + data.getMythicMob());
            return false;
        }
        // The Bukkit location is converted to the MythicMobs type, and the configured Level is
        // used as the mob level.
        ActiveMob spawned = mob.spawn(BukkitAdapter.adapt(location), data.getLevel());
        if (spawned == null) {
            plugin.getLogger().severe("Failed to spawn boss: " + data.getId());
            return false;
        }
        // Registered before the after-spawn commands run; the third argument is true only for egg
        // spawns.
        activeBosses.put(spawned.getUniqueId(), new ActiveBoss(data, spawned, source == SpawnSource.EGG));
        commands.execute(data.getAfterSpawnCommands(), null);
        return true;
    }

    /**
     * Ignores mobs that are not tracked bosses and non-positive amounts. Each hit is capped at the
     * boss's current health, so a 50-point hit on a boss with 30 health records 30.
     */
    public void handleDamage(UUID mobUuid, UUID attacker, double amount) {
        ActiveBoss active = activeBosses.get(mobUuid);
        if (active == null || amount <= 0) {
            return;
        }
        double remainingHealth = active.getActiveMob().getEntity().getHealth();
        // A boss already at zero health records nothing more.
        if (remainingHealth <= 0) {
            return;
        }
        active.addDamage(attacker, Math.min(amount, remainingHealth));
    }

    /**
     * Calls removePlayer for the quitting player on every live boss, whichever boss they fought.
     */
    public void handleQuit(UUID player) {
        activeBosses.values().forEach(boss -> boss.removePlayer(player));
    }

    public void handleDeath(ActiveMob mob) {
        // Removing the entry makes death handling run once per boss; a second call for the same
        // mob finds nothing and returns.
        ActiveBoss active = activeBosses.remove(mob.getUniqueId());
        if (active == null) {
            return;
        }
        sendDeathBroadcast(active);
        RewardManager.giveRewards(active, commands);
    }

    /**
     * The id is lowercased to match the keys stored by loadBosses, so lookups ignore case; null
     * returns null.
     */
    public BossData getBoss(String id) {
        if (id == null) {
            return null;
        }
        return bossCache.get(id.toLowerCase(Locale.ROOT), bosses::get);
    }

    /**
     * Returns ids in their configured case, unlike the lowercased map keys.
     */
    public Set<String> getBossIds() {
        return bosses.values().stream().map(BossData::getId).collect(Collectors.toUnmodifiableSet());
    }

    public Collection<BossData> getBosses() {
        return List.copyOf(bosses.values());
    }

    public Collection<ActiveBoss> getActiveBosses() {
        return List.copyOf(activeBosses.values());
    }

    public ActiveBoss getActiveBoss(UUID mobUuid) {
        return mobUuid == null ? null : activeBosses.get(mobUuid);
    }

    /**
     * Scans every live boss and compares ids ignoring case.
     */
    public boolean isBossActive(String id) {
        return activeBosses.values().stream().anyMatch(boss -> boss.getData().getId().equalsIgnoreCase(id));
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    /**
     * With no broadcast lines, only the death commands run. Otherwise participants are ranked by
     * recorded damage, highest first, and the death commands run after all lines are handled.
     */
    private void sendDeathBroadcast(ActiveBoss active) {
        if (active.getData().getDeathBroadcast() == null || active.getData().getDeathBroadcast().isEmpty()) {
            commands.execute(active.getData().getDeathCommands(), null);
            return;
        }
        var sorted = new ArrayList<>(active.getDamageMap().entrySet());
        sorted.sort(Map.Entry.<UUID, Double>comparingByValue().reversed());
        // Recipients for a private broadcast: participants in the damage map who are online right
        // now.
        var online = active.getDamageMap().keySet().stream()
                .map(Bukkit::getPlayer)
                .filter(player -> player != null && player.isOnline())
                .toList();
        for (String line : active.getData().getDeathBroadcast()) {
            String processed = line;
            boolean ready = true;
            // Lines referring to a rank without a matching participant are skipped
            for (int i = 1; i <= 10; i++) {
                // Placeholders cover ranks 1 to 10 only. With two participants, a line holding
                // <player3> is dropped, while <player2_damage> is filled in.
                String playerKey = "<player" + i + ">";
                String damageKey = "<player" + i + "_damage>";
                if (!processed.contains(playerKey) && !processed.contains(damageKey)) {
                    continue;
                }
                if (sorted.size() < i) {
                    ready = false;
                    break;
                }
                UUID uuid = sorted.get(i - 1).getKey();
                Player player = Bukkit.getPlayer(uuid);
                // A ranked player who is offline shows as N/A, and damage is rounded to a whole
                // number, so 1234.6 becomes 1235.
                processed = processed
                        .replace(playerKey, player == null ? "N/A" : player.getName())
                        .replace(damageKey, String.format("%.0f", sorted.get(i - 1).getValue()));
            }
            if (ready) {
                // A private broadcast goes only to the online participants gathered above;
                // otherwise messages.broadcast is used.
                if (active.isPrivateDeathBroadcast()) {
                    messages.send(online, processed);
                } else {
                    messages.broadcast(processed);
                }
            }
        }
        commands.execute(active.getData().getDeathCommands(), null);
    }
}
