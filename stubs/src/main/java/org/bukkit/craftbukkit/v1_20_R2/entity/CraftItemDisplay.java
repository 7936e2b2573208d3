// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftItemDisplay (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.Display;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftItemStack;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.inventory.ItemStack;

public class CraftItemDisplay extends CraftDisplay implements ItemDisplay {
    public ItemDisplayTransform itemDisplayTransform = ItemDisplayTransform.FIXED;

    public CraftItemDisplay(Display.ItemDisplay entity) { super(entity); }

    @Override
    public Display.ItemDisplay getHandle() { return (Display.ItemDisplay) entity; }

    @Override
    public ItemStack getItemStack() { return getHandle().item == null ? new ItemStack(Material.AIR) : CraftItemStack.asBukkitCopy(getHandle().item); }

    @Override
    public void setItemStack(ItemStack item) { getHandle().a(item == null ? null : CraftItemStack.asNMSCopy(item)); }

    /**
     * Kept only in this wrapper's field; CraftBukkit sets the transform on the display entity.
     */
    @Override
    public void setItemDisplayTransform(ItemDisplayTransform transform) { itemDisplayTransform = transform; }
}
