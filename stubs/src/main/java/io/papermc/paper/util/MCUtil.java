// Stand-in for the Paper server utility io.papermc.paper.util.MCUtil (written from the plugin's calls).
package io.papermc.paper.util;

import net.minecraft.core.EnumDirection;
import org.bukkit.block.BlockFace;

public final class MCUtil {
    private static final BlockFace[] FACES = {BlockFace.DOWN, BlockFace.UP, BlockFace.NORTH, BlockFace.SOUTH, BlockFace.WEST, BlockFace.EAST};

    private MCUtil() {}

    /** EnumDirection's constants are DOWN, UP, NORTH, SOUTH, WEST, EAST in declaration order. */
    public static BlockFace toBukkitBlockFace(EnumDirection direction) {
        return direction == null ? null : FACES[direction.ordinal()];
    }
}
