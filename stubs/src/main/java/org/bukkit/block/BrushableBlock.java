// Stand-in for the Paper 1.20.2 API type org.bukkit.block.BrushableBlock (written from the plugin's calls).
package org.bukkit.block;

import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;

public interface BrushableBlock extends BlockState {
    LootTable getLootTable();
    void setLootTable(LootTable table);
    ItemStack getItem();
    void setItem(ItemStack item);
}
