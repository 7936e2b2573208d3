// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.phys.Vec3D (written from the plugin's calls).
package net.minecraft.world.phys;

public class Vec3D {
    public static final Vec3D b = new Vec3D(0, 0, 0);
    public final double c, d, e;

    public Vec3D(double x, double y, double z) {
        c = x;
        d = y;
        e = z;
    }

    /** scale */
    public Vec3D a(double f) { return new Vec3D(c * f, d * f, e * f); }
    /** add */
    public Vec3D e(Vec3D v) { return new Vec3D(c + v.c, d + v.d, e + v.e); }
    /** length */
    public double f() { return Math.sqrt(c * c + d * d + e * e); }
    /** distanceToSqr */
    public double g(Vec3D v) {
        double x = v.c - c, y = v.d - d, z = v.e - e;
        return x * x + y * y + z * z;
    }
}
