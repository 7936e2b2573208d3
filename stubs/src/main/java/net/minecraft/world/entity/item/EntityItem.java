// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.item.EntityItem (written from the plugin's calls).
package net.minecraft.world.entity.item;

import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.World;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftItem;

/** A dropped item stack; it falls to the ground, and a player touching it picks it up. */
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

    /** playerTouch: once the pickup delay is over the stack goes into the player's inventory; what doesn't fit stays. */
    @Override
    public void b_(EntityHuman player) {
        if (pickupDelay > 0 || item == null) return;
        org.bukkit.inventory.ItemStack stack = item.getBukkitStack();
        Map<Integer, org.bukkit.inventory.ItemStack> left = player.inventory().addItem(stack.clone());
        if (left.isEmpty()) a(RemovalReason.b);
        else stack.setAmount(left.get(0).getAmount());
    }

    @Override
    protected CraftEntity createBukkitEntity() { return new CraftItem(this); }
}
