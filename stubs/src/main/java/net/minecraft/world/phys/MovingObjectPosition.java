// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.phys.MovingObjectPosition (written from the plugin's calls).
package net.minecraft.world.phys;

public abstract class MovingObjectPosition {
    protected final Vec3D pos;

    protected MovingObjectPosition(Vec3D pos) { this.pos = pos; }

    /** getType */
    public abstract EnumMovingObjectType c();

    public Vec3D e() { return pos; }

    public enum EnumMovingObjectType { a, b, c }
}
