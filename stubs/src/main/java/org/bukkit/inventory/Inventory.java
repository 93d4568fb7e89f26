// Stand-in for the Bukkit server API: an inventory with a title.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    private final ItemStack[] items;
    private final String name;

    public Inventory(int size, String name) {
        this.items = new ItemStack[size];
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Fills the first empty slot, unlike Bukkit, which also stacks and returns leftovers.
     */
    public void addItem(ItemStack item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                items[i] = item;
                return;
            }
        }
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public String toString() {
        List<ItemStack> filled = new ArrayList<>();
        for (ItemStack item : items) {
            if (item != null) {
                filled.add(item);
            }
        }
        return name + " " + filled;
    }
}
