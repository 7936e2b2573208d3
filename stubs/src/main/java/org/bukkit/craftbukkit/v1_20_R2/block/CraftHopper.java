// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.block.CraftHopper (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.block;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Hopper;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_20_R2.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftInventory;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import net.kyori.adventure.text.Component;

/** A hopper with its five-slot inventory; disabled while a redstone block touches it (powers it), as in the game. */
public class CraftHopper extends CraftBlockState implements Hopper {
    private final CraftInventory inventory = new CraftInventory(null, InventoryType.HOPPER, 5, Component.translatable("container.hopper"));

    public CraftHopper(CraftBlock block) {
        super(block);
        block.store(this);
    }

    @Override
    public Inventory getInventory() { return inventory; }

    @Override
    public BlockData getBlockData() { return new Data(); }

    private class Data extends CraftBlockData implements org.bukkit.block.data.type.Hopper {
        Data() { super(Material.HOPPER); }

        /** Read from the blocks around the hopper when asked. */
        @Override
        public boolean isEnabled() {
            for (BlockFace face : BlockFace.values()) {
                if (face != BlockFace.SELF && block.getRelative(face).getType() == Material.REDSTONE_BLOCK) return false;
            }
            return true;
        }
    }
}
