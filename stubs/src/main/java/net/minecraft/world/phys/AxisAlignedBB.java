// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.phys.AxisAlignedBB (written from the plugin's calls).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPosition;

public class AxisAlignedBB {
    public final double a, b, c, d, e, f;

    public AxisAlignedBB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        a = Math.min(minX, maxX); b = Math.min(minY, maxY); c = Math.min(minZ, maxZ);
        d = Math.max(minX, maxX); e = Math.max(minY, maxY); f = Math.max(minZ, maxZ);
    }

    /** average edge length */
    public double a() { return (d - a + e - b + f - c) / 3.0; }

    /** moved by a block position */
    public AxisAlignedBB a(BlockPosition p) {
        return new AxisAlignedBB(a + p.u(), b + p.v(), c + p.w(), d + p.u(), e + p.v(), f + p.w());
    }

    public AxisAlignedBB grow(double x, double y, double z) {
        return new AxisAlignedBB(a - x, b - y, c - z, d + x, e + y, f + z);
    }

    public boolean intersects(AxisAlignedBB o) {
        return a < o.d && d > o.a && b < o.e && e > o.b && c < o.f && f > o.c;
    }

    /** Where along from..to (0..1) the line enters this box, or -1 if it misses. */
    public double clip(Vec3D from, Vec3D to) {
        // Returns how far along from..to the line enters the box (0 when from is already inside),
        // whereas Minecraft's clip gives an Optional hit position instead.
        double[] min = {a, b, c}, max = {d, e, f}, o = {from.c, from.d, from.e}, dir = {to.c - from.c, to.d - from.d, to.e - from.e};
        double enter = 0, exit = 1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(dir[i]) < 1e-12) {
                if (o[i] < min[i] || o[i] > max[i]) return -1;
                continue;
            }
            double t1 = (min[i] - o[i]) / dir[i], t2 = (max[i] - o[i]) / dir[i];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        return enter <= exit ? enter : -1;
    }
}
