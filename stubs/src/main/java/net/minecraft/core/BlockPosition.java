// Stand-in for the Minecraft 1.20.2 server type net.minecraft.core.BlockPosition (written from the plugin's calls).
package net.minecraft.core;

public class BlockPosition {
    private final int x, y, z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int u() { return x; }

    public int v() { return y; }

    public int w() { return z; }

    /** offset */
    public BlockPosition b(int dx, int dy, int dz) { return new BlockPosition(x + dx, y + dy, z + dz); }

    /** subtract */
    public BlockPosition b(BlockPosition o) { return new BlockPosition(x - o.x, y - o.y, z - o.z); }

    /** below */
    public BlockPosition d() { return new BlockPosition(x, y - 1, z); }

    /** mutable */
    public BlockPosition.MutableBlockPosition j() { return new MutableBlockPosition(x, y, z); }

    @Override public boolean equals(Object o) {
        return o instanceof BlockPosition p && p.x == x && p.y == y && p.z == z;
    }

    @Override public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override public String toString() { return "BlockPosition{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    /**
     * Unlike vanilla's mutable position, this one cannot be changed: it only inherits the final
     * coordinates.
     */
    public static class MutableBlockPosition extends BlockPosition {
        public MutableBlockPosition(int x, int y, int z) { super(x, y, z); }
    }
}
