// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.block.CraftChest (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftInventory;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;

/** A chest with its 27 slots; the holder of its inventory, so generated loot reaches it. */
public class CraftChest extends CraftBlockState implements InventoryHolder {
    /** What the stand-in's loot rolls draw from (it holds no loot table data of its own). */
    private static final Material[] COMMON_LOOT = {Material.IRON_INGOT, Material.GOLD_INGOT, Material.IRON_NUGGET,
            Material.GOLD_NUGGET, Material.ARROW, Material.BOOK, Material.LEATHER, Material.STICK, Material.DIAMOND};
    private static final Random RANDOM = new Random();
    private final CraftInventory inventory = new CraftInventory(this, InventoryType.CHEST, 27, Component.translatable("container.chest"));

    public CraftChest(CraftBlock block) {
        super(block);
        block.store(this);
    }

    @Override
    public Inventory getInventory() { return inventory; }

    /**
     * Opened for the first time with a loot table: 2 to 5 rolls of common loot, LootGenerateEvent with this chest as
     * the holder, then the event's loot list goes into the chest.
     */
    public void generateLoot(LootTable table) {
        List<ItemStack> loot = new ArrayList<>();
        for (int rolls = 2 + RANDOM.nextInt(4); rolls > 0; rolls--) {
            loot.add(new ItemStack(COMMON_LOOT[RANDOM.nextInt(COMMON_LOOT.length)], 1 + RANDOM.nextInt(4)));
        }
        LootGenerateEvent event = new LootGenerateEvent(this, table, loot);
        Bukkit.getPluginManager().callEvent(event);
        for (ItemStack item : event.getLoot()) inventory.addItem(item);
    }
}
