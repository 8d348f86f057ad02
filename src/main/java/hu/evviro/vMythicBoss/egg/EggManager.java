/*
 * Reads boss egg definitions from eggs.yml, builds the matching item stacks and recognises those
 * items again later. load fills the definition map, which sits behind two Caffeine caches, one for
 * definition lookups and one for built item templates, and a reload empties both. Each built item
 * carries its egg id in a persistent data tag under eggKey. getDefinition(ItemStack) reads that
 * tag back and also checks the material and custom model data. Lookups ignore case because keys
 * are stored lowercased.
 */
package hu.evviro.vMythicBoss.egg;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import hu.evviro.vMythicBoss.VMythicBoss;
import hu.evviro.vMythicBoss.message.MessageService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.spongepowered.configurate.ConfigurationNode;
import org.spongepowered.configurate.yaml.YamlConfigurationLoader;

public final class EggManager {
    private final VMythicBoss plugin;
    private final MessageService messages;
    private final NamespacedKey eggKey;
    /**
     * Definitions keyed by lowercased id; getIds exposes these lowercased keys.
     */
    private final Map<String, EggDefinition> definitions = new ConcurrentHashMap<>();
    private final Cache<String, EggDefinition> definitionCache = Caffeine.newBuilder().maximumSize(256).build();
    /**
     * Built item templates per lowercased egg id; callers only ever receive clones.
     */
    private final Cache<String, ItemStack> itemCache = Caffeine.newBuilder().maximumSize(256).build();

    public EggManager(VMythicBoss plugin, MessageService messages) {
        this.plugin = plugin;
        this.messages = messages;
        this.eggKey = new NamespacedKey(plugin, "egg-id");
    }

    /**
     * Returns false and logs the error when the file cannot be read or parsed.
     */
    public boolean load() {
        Path eggsPath = plugin.getDataFolder().toPath().resolve("eggs.yml");
        try {
            if (Files.notExists(eggsPath)) {
                // Copies the bundled default eggs.yml on first run; an existing file is not
                // overwritten.
                plugin.saveResource("eggs.yml", false);
            }
            YamlConfigurationLoader loader = YamlConfigurationLoader.builder()
                    .path(eggsPath)
                    .build();
            // Parsing happens before the maps are cleared, so a file that fails to load keeps the
            // eggs loaded earlier.
            ConfigurationNode root = loader.load();
            definitions.clear();
            definitionCache.invalidateAll();
            itemCache.invalidateAll();
            // An entry that fails validation is skipped, and the rest still load.
            for (var entry : root.childrenMap().entrySet()) {
                String id = String.valueOf(entry.getKey());
                EggDefinition definition = parseDefinition(id, entry.getValue());
                if (definition != null) {
                    definitions.put(id.toLowerCase(Locale.ROOT), definition);
                }
            }
            plugin.getLogger().info("Loaded " + definitions.size() + " boss egg(s).");
            return true;
        } catch (IOException | RuntimeException exception) {
            plugin.getLogger().log(Level.SEVERE, "Could not load eggs.yml", exception);
            return false;
        }
    }

    /**
     * Material defaults to PAPER and is matched with Material.matchMaterial, so an unknown name
     * rejects the egg. The boss id is read from a top-level Boss key first and Options.Boss
     * second. The world whitelist uses the same top-level-then-Options order and is stored
     * lowercased, so [World_Nether] becomes {world_nether}.
     */
    private EggDefinition parseDefinition(String id, ConfigurationNode node) {
        String materialName = node.node("Material").getString("PAPER");
        Material material = Material.matchMaterial(materialName == null ? "PAPER" : materialName);
        String bossId = node.node("Boss").getString();
        if (bossId == null || bossId.isBlank()) {
            bossId = node.node("Options", "Boss").getString();
        }
        if (material == null || bossId == null || bossId.isBlank()) {
            plugin.getLogger().warning("Ignoring invalid egg '" + id + "': Material and Options.Boss are required.");
            return null;
        }
        List<String> lore = readStringList(node.node("Lore"));
        Set<String> worlds = new HashSet<>();
        List<String> configuredWorlds = readStringList(node.node("Whitelisted-words"));
        if (configuredWorlds.isEmpty()) {
            configuredWorlds = readStringList(node.node("Options", "Whitelisted-words"));
        }
        configuredWorlds.forEach(world -> worlds.add(world.toLowerCase(Locale.ROOT)));
        // A CustomModelData of 0 means none is applied, and Name falls back to the egg id.
        return EggDefinition.builder()
                .id(id)
                .material(material)
                .customModelData(node.node("CustomModelData").getInt(0))
                .name(node.node("Name").getString(id))
                .lore(lore)
                .hideFlags(node.node("Options", "HideFlags").getBoolean(false))
                .unbreakable(node.node("Options", "Unbreakable").getBoolean(false))
                .bossId(bossId)
                .whitelistedWorlds(Set.copyOf(worlds))
                .build();
    }

    /**
     * Any exception while reading gives an empty list, so one malformed list does not reject the
     * whole egg.
     */
    private List<String> readStringList(ConfigurationNode node) {
        try {
            return node.getList(String.class, List.of());
        } catch (Exception exception) {
            return List.of();
        }
    }

    /**
     * Returns null for an unknown id. The template is built once per id and a clone is returned,
     * so a caller that changes its stack leaves the cached template intact.
     */
    public ItemStack createItem(String id) {
        EggDefinition definition = getDefinition(id);
        if (definition == null) {
            return null;
        }
        return itemCache.get(definition.getId().toLowerCase(Locale.ROOT), ignored -> buildItem(definition)).clone();
    }

    private ItemStack buildItem(EggDefinition definition) {
        ItemStack item = new ItemStack(definition.getMaterial());
        ItemMeta meta = item.getItemMeta();
        meta.displayName(withDefaultItemStyle(messages.parse(definition.getName())));
        var lore = definition.getLore().stream()
                .map(messages::parse)
                .map(this::withDefaultItemStyle)
                .toList();
        meta.lore(lore);
        // Zero or negative values leave custom model data unset, matching the check in
        // getDefinition(ItemStack).
        if (definition.getCustomModelData() > 0) {
            meta.setCustomModelData(definition.getCustomModelData());
        }
        meta.setUnbreakable(definition.isUnbreakable());
        if (definition.isHideFlags()) {
            // HideFlags adds every ItemFlag.
            meta.addItemFlags(ItemFlag.values());
        }
        // The tag stores the id in its configured case; getDefinition lowercases it on lookup.
        meta.getPersistentDataContainer().set(eggKey, PersistentDataType.STRING, definition.getId());
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Turns italics off unless the text sets them, since Minecraft shows custom item names and
     * lore in italics by default.
     */
    private Component withDefaultItemStyle(Component component) {
        return component.decorationIfAbsent(TextDecoration.ITALIC, TextDecoration.State.FALSE);
    }

    public EggDefinition getDefinition(String id) {
        if (id == null) {
            return null;
        }
        // Unknown ids are not cached, because Caffeine stores nothing when the loader returns
        // null.
        return definitionCache.get(id.toLowerCase(Locale.ROOT), definitions::get);
    }

    /**
     * An item matches only if its tag names a known egg and its material equals the egg's. When
     * the egg defines custom model data above zero, the item must also carry exactly that value.
     * Items without the tag yield a null id and therefore null.
     */
    public EggDefinition getDefinition(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return null;
        }
        String id = item.getItemMeta().getPersistentDataContainer().get(eggKey, PersistentDataType.STRING);
        EggDefinition definition = getDefinition(id);
        if (definition == null || item.getType() != definition.getMaterial()) {
            return null;
        }
        if (definition.getCustomModelData() > 0
                && (!item.getItemMeta().hasCustomModelData()
                || item.getItemMeta().getCustomModelData() != definition.getCustomModelData())) {
            return null;
        }
        return definition;
    }

    /**
     * A copied snapshot of the lowercased ids.
     */
    public Set<String> getIds() {
        return Set.copyOf(definitions.keySet());
    }

    public Collection<EggDefinition> getDefinitions() {
        return List.copyOf(definitions.values());
    }

    public NamespacedKey getEggKey() {
        return eggKey;
    }
}
