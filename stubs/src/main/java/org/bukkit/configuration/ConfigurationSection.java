// Stand-in for Paper's org.bukkit.configuration.ConfigurationSection: a YAML node read through Configurate, paths dotted.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.spongepowered.configurate.ConfigurationNode;
import org.spongepowered.configurate.serialize.SerializationException;

public class ConfigurationSection {

    private final ConfigurationNode node;

    public ConfigurationSection(ConfigurationNode node) {
        this.node = node;
    }

    private ConfigurationNode at(String path) {
        ConfigurationNode current = node;
        for (String key : path.split("\\.")) {
            // YAML keys such as 100 are numbers: match them by their text
            Object match = current.childrenMap().keySet().stream()
                    .filter(child -> String.valueOf(child).equals(key))
                    .findFirst()
                    .orElse(key);
            current = current.node(match);
        }
        return current;
    }

    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored and only direct child keys come back, whereas Bukkit with deep
        // true also lists nested keys as dotted paths.
        return node.childrenMap().keySet().stream().map(String::valueOf).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public ConfigurationSection getConfigurationSection(String path) {
        var section = at(path);
        return section.isMap() ? new ConfigurationSection(section) : null;
    }

    public String getString(String path) {
        return at(path).getString();
    }

    public String getString(String path, String def) {
        return at(path).getString(def);
    }

    public int getInt(String path, int def) {
        return at(path).getInt(def);
    }

    public double getDouble(String path) {
        return at(path).getDouble();
    }

    public boolean getBoolean(String path, boolean def) {
        return at(path).getBoolean(def);
    }

    public List<String> getStringList(String path) {
        try {
            return at(path).getList(String.class, List.of());
        } catch (SerializationException exception) {
            return List.of();
        }
    }
}
