// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.RayTrace (written from the plugin's calls).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3D;

/** A line to trace against the blocks (all solid blocks count; there are no fluids). */
public class RayTrace {
    public final Vec3D from, to;

    public RayTrace(Vec3D from, Vec3D to, BlockCollisionOption block, FluidCollisionOption fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    /** a = collider, b = outline */
    public enum BlockCollisionOption { a, b }

    /** a = none */
    public enum FluidCollisionOption { a }
}
