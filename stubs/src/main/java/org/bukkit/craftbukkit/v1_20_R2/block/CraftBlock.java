// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.block.CraftBlock (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.block;

import net.minecraft.core.BlockPosition;
import net.minecraft.core.EnumDirection;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.bukkit.inventory.ItemStack;

/** A block position in a world; its type is read from and written to the world's block map. */
public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static CraftBlock at(net.minecraft.world.level.World world, BlockPosition pos) {
        return new CraftBlock(world.getWorld(), pos.u(), pos.v(), pos.w());
    }

    public static BlockFace face(EnumDirection direction) {
        if (direction == null) return null;
        return switch (direction) {
            case a -> BlockFace.DOWN;
            case b -> BlockFace.UP;
            case c -> BlockFace.NORTH;
            case d -> BlockFace.SOUTH;
            case e -> BlockFace.WEST;
            case f -> BlockFace.EAST;
        };
    }

    private BlockPosition pos() { return new BlockPosition(x, y, z); }

    @Override public Location getLocation() { return new Location(world, x, y, z); }
    @Override public Material getType() { return world.getHandle().getType(x, y, z); }
    /** The flat world keeps a type per block and no further state. */
    @Override public BlockData getBlockData() { return getType().createBlockData(); }

    @Override
    public void setType(Material type) {
        world.getHandle().setType(x, y, z, type);
        world.states.remove(pos());
    }

    /** The block's state: hoppers, chests and brushable blocks keep theirs in the world until the block changes. */
    @Override
    public BlockState getState() {
        CraftBlockState state = world.states.get(pos());
        if (state != null) return state;
        Material type = getType();
        if (type == Material.HOPPER) return new CraftHopper(this);
        if (type == Material.CHEST) return new CraftChest(this);
        if (type.name().startsWith("SUSPICIOUS_")) return new CraftBrushableBlock(this);
        return new CraftBlockState(this);
    }

    void store(CraftBlockState state) { world.states.put(pos(), state); }

    @Override public Block getRelative(int dx, int dy, int dz) { return new CraftBlock(world, x + dx, y + dy, z + dz); }
    @Override public Block getRelative(BlockFace face) { return getRelative(face.getModX(), face.getModY(), face.getModZ()); }

    /** 15 under open sky, 0 under any solid block. */
    @Override
    public byte getLightFromSky() {
        for (int yy = y + 1; yy < world.getMaxHeight(); yy++) if (world.getHandle().getType(x, yy, z).isSolid()) return 0;
        return 15;
    }

    /** Turns the block to air and drops it as an item. */
    @Override
    public boolean breakNaturally(boolean triggerEffect, boolean dropExperience) {
        Material type = getType();
        if (type.isAir()) return false;
        setType(Material.AIR);
        world.dropItemNaturally(getLocation().add(0.5, 0.5, 0.5), new ItemStack(type));
        return true;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CraftBlock b && b.world == world && b.x == x && b.y == y && b.z == z; }

    @Override
    public int hashCode() { return pos().hashCode(); }

    @Override
    public String toString() { return "CraftBlock{" + x + "," + y + "," + z + "=" + getType() + "}"; }
}
