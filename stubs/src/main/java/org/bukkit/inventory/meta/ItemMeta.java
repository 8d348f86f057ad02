// Stand-in for Paper's org.bukkit.inventory.meta.ItemMeta.
package org.bukkit.inventory.meta;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {

    private Component displayName;
    private List<Component> lore;
    private Integer customModelData;
    private boolean unbreakable;
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private final Map<NamespacedKey, Object> data = new HashMap<>();

    public Component displayName() {
        return displayName;
    }

    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    public List<Component> lore() {
        return lore;
    }

    public void lore(List<Component> lore) {
        this.lore = lore;
    }

    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    /**
     * Without a value this unboxes null and throws NullPointerException, whereas Paper throws
     * IllegalStateException.
     */
    public int getCustomModelData() {
        return customModelData;
    }

    public void setCustomModelData(Integer customModelData) {
        this.customModelData = customModelData;
    }

    public boolean isUnbreakable() {
        return unbreakable;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    public Set<ItemFlag> getItemFlags() {
        return Set.copyOf(flags);
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(Arrays.asList(itemFlags));
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return new PersistentDataContainer(data);
    }

    @Override
    public ItemMeta clone() {
        var copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore = lore;
        copy.customModelData = customModelData;
        copy.unbreakable = unbreakable;
        copy.flags.addAll(flags);
        copy.data.putAll(data);
        return copy;
    }
}
