// Stand-in for Paper's org.bukkit.persistence.PersistentDataContainer: a view of its holder's values.
package org.bukkit.persistence;

import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {

    private final Map<NamespacedKey, Object> values;

    public PersistentDataContainer(Map<NamespacedKey, Object> values) {
        this.values = values;
    }

    /**
     * Stores the value as given, without Paper's conversion through the type.
     */
    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        values.put(key, value);
    }

    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        return type.getComplexType().cast(values.get(key));
    }
}
