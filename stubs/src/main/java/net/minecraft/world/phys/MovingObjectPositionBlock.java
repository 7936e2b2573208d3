// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.phys.MovingObjectPositionBlock (written from the plugin's calls).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPosition;
import net.minecraft.core.EnumDirection;

public class MovingObjectPositionBlock extends MovingObjectPosition {
    private final EnumDirection direction;
    private final BlockPosition block;
    private final boolean miss;

    /**
     * The boolean means a miss here; in Minecraft it is an inside flag and the result is always a
     * block hit.
     */
    public MovingObjectPositionBlock(Vec3D pos, EnumDirection direction, BlockPosition block, boolean miss) {
        super(pos);
        this.direction = direction;
        this.block = block;
        this.miss = miss;
    }

    /** hit face */
    public EnumDirection b() { return direction; }

    public BlockPosition a() { return block; }

    @Override
    public EnumMovingObjectType c() { return miss ? EnumMovingObjectType.a : EnumMovingObjectType.b; }
}
