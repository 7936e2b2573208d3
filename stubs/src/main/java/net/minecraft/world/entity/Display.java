// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.Display (written from the plugin's calls).
package net.minecraft.world.entity;

import com.mojang.math.Transformation;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.network.syncher.DataWatcherRegistry;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.World;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftItemDisplay;

/** A display entity: it only shows something, with a transformation. */
public abstract class Display extends Entity {
    /** a synced byte slot the plugin sets to 1 */
    public static final DataWatcherObject<Byte> s = DataWatcherRegistry.a.a(15);
    public Transformation transformation = new Transformation(null, null, null, null);

    protected Display(EntityTypes<?> type, World world) {
        super(type, world);
    }

    /** setTransformation */
    public void a(Transformation transformation) { this.transformation = transformation; }

    /** An item shown in the world. */
    public static class ItemDisplay extends Display {
        public ItemStack item;

        public ItemDisplay(EntityTypes<?> type, World world) {
            super(type, world);
        }

        /** setItemStack */
        public void a(ItemStack item) { this.item = item; }

        @Override
        protected CraftEntity createBukkitEntity() { return new CraftItemDisplay(this); }
    }
}
