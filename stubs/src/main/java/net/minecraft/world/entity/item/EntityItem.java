// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.item.EntityItem (written from the plugin's calls).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.World;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftItem;

/** A dropped item stack; it falls to the ground. */
public class EntityItem extends Entity {
    public ItemStack item;
    public int pickupDelay;

    public EntityItem(EntityTypes<? extends EntityItem> type, World world) {
        super(type, world);
    }

    @Override
    public void l() {
        super.l();
        if (pickupDelay > 0) pickupDelay--;
        physics(0.04);
    }

    @Override
    protected CraftEntity createBukkitEntity() { return new CraftItem(this); }
}
