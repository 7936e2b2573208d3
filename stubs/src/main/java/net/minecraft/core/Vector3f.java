// Stand-in for the Minecraft 1.20.2 server type net.minecraft.core.Vector3f, a rotation triple (written from the plugin's calls).
package net.minecraft.core;

public class Vector3f {
    private final float x, y, z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
