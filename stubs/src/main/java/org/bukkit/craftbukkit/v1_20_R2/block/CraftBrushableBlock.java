// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.block.CraftBrushableBlock (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.block;

import org.bukkit.block.BrushableBlock;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;

/** Suspicious sand or gravel: the loot table it rolls when brushed, or the item it holds. */
public class CraftBrushableBlock extends CraftBlockState implements BrushableBlock {
    private LootTable lootTable;
    private ItemStack item;

    public CraftBrushableBlock(CraftBlock block) { super(block); }

    @Override public LootTable getLootTable() { return lootTable; }
    @Override public void setLootTable(LootTable table) { lootTable = table; }
    @Override public ItemStack getItem() { return item; }
    @Override public void setItem(ItemStack item) { this.item = item; }
}
