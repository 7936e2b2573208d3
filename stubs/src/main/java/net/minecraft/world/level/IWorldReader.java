// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.IWorldReader (written from the plugin's calls).
package net.minecraft.world.level;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.IBlockData;
import net.minecraft.world.phys.AxisAlignedBB;

public interface IWorldReader {
    /** getBlockState */
    IBlockData a_(BlockPosition pos);

    /** noCollision: no solid block inside the box */
    boolean a(Entity entity, AxisAlignedBB box);
}
