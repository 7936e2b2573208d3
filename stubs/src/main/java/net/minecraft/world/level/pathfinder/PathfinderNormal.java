// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.pathfinder.PathfinderNormal (written from the plugin's calls).
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.IWorldReader;

public class PathfinderNormal {
    /** The path type at a position: blocked inside a solid block, walkable on top of one, open otherwise. */
    public static PathType a(IWorldReader level, BlockPosition pos) {
        if (level.a_(pos).material.isSolid()) return PathType.a;
        return level.a_(pos.d()).material.isSolid() ? PathType.c : PathType.b;
    }
}
