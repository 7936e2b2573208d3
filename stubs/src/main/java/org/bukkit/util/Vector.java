// Stand-in for the Paper 1.20.2 API type org.bukkit.util.Vector (written from the plugin's calls).
package org.bukkit.util;

/**
 * Only the operations listed here exist, whereas Bukkit's Vector also has distance, crossProduct,
 * rotateAroundX, rotateAroundZ, block-coordinate getters and toLocation, among others.
 */
public class Vector implements Cloneable {
    private static final double EPSILON = 0.000001;
    protected double x;
    protected double y;
    protected double z;

    public Vector() {}
    public Vector(int x, int y, int z) { this((double) x, y, z); }
    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public Vector add(Vector vec) { x += vec.x; y += vec.y; z += vec.z; return this; }
    public Vector subtract(Vector vec) { x -= vec.x; y -= vec.y; z -= vec.z; return this; }
    public Vector multiply(int m) { return multiply((double) m); }
    public Vector multiply(float m) { return multiply((double) m); }
    public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }

    public double length() { return Math.sqrt(lengthSquared()); }
    public double lengthSquared() { return x * x + y * y + z * z; }
    public double distanceSquared(Vector o) { return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z); }
    public double dot(Vector o) { return x * o.x + y * o.y + z * o.z; }

    public float angle(Vector other) {
        double dot = Math.max(-1.0, Math.min(1.0, dot(other) / (length() * other.length())));
        return (float) Math.acos(dot);
    }

    public Vector getCrossProduct(Vector o) { return new Vector(y * o.z - o.y * z, z * o.x - o.z * x, x * o.y - o.x * y); }

    public Vector normalize() {
        double length = length();
        x /= length; y /= length; z /= length;
        return this;
    }

    public Vector rotateAroundY(double angle) {
        double cos = Math.cos(angle), sin = Math.sin(angle);
        double nx = cos * x + sin * z;
        double nz = -sin * x + cos * z;
        x = nx; z = nz;
        return this;
    }

    /** Rodrigues' rotation about the (normalised) axis. */
    public Vector rotateAroundAxis(Vector axis, double angle) {
        Vector a = Math.abs(axis.lengthSquared() - 1) < EPSILON ? axis : axis.clone().normalize();
        double cos = Math.cos(angle), sin = Math.sin(angle), dot = dot(a);
        double nx = a.x * dot * (1 - cos) + x * cos + (-a.z * y + a.y * z) * sin;
        double ny = a.y * dot * (1 - cos) + y * cos + (a.z * x - a.x * z) * sin;
        double nz = a.z * dot * (1 - cos) + z * cos + (-a.y * x + a.x * y) * sin;
        x = nx; y = ny; z = nz;
        return this;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vector setX(double x) { this.x = x; return this; }
    public Vector setY(double y) { this.y = y; return this; }
    public Vector setZ(double z) { this.z = z; return this; }

    @Override
    public Vector clone() {
        try {
            return (Vector) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Vector o && Math.abs(x - o.x) < EPSILON && Math.abs(y - o.y) < EPSILON && Math.abs(z - o.z) < EPSILON;
    }

    @Override public int hashCode() { return java.util.Objects.hash(x, y, z); }
    @Override public String toString() { return x + "," + y + "," + z; }
}
