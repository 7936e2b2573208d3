// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftItem (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.item.EntityItem;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftItemStack;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
    public CraftItem(EntityItem entity) { super(entity); }

    /** The item entity's own stack: edits to it change what lies on the ground. */
    @Override
    public ItemStack getItemStack() {
        EntityItem item = (EntityItem) entity;
        return item.item == null ? new ItemStack(Material.AIR) : item.item.getBukkitStack();
    }

    @Override public void setItemStack(ItemStack stack) { ((EntityItem) entity).item = CraftItemStack.asNMSCopy(stack); }
    @Override public void setPickupDelay(int delay) { ((EntityItem) entity).pickupDelay = delay; }
}
