// Stand-in for Paper's org.bukkit.inventory.PlayerInventory: stacks in order, the first being the main hand.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class PlayerInventory {

    private final List<ItemStack> items = new ArrayList<>();

    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            items.add(stack.clone());
        }
    }

    /**
     * Paper gives an air stack, not null.
     */
    public ItemStack getItemInMainHand() {
        items.removeIf(item -> item.getAmount() <= 0);
        return items.isEmpty() ? null : items.get(0);
    }
}
