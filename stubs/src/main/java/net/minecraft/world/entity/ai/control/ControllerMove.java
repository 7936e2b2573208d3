// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.control.ControllerMove (written from the plugin's calls).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.entity.EnumMoveType;
import net.minecraft.world.phys.Vec3D;

/** Moves the mob straight toward the wanted position e/f/g at speed h times its movement speed. */
public class ControllerMove {
    protected final EntityInsentient d;
    protected double e, f, g, h;
    protected Operation k = Operation.a;

    public ControllerMove(EntityInsentient mob) { d = mob; }

    /** hasWanted */
    public boolean b() { return k == Operation.b; }
    public double d() { return e; }
    public double e() { return f; }
    public double f() { return g; }

    /** setWantedPosition */
    public void a(double x, double y, double z, double speed) {
        e = x;
        f = y;
        g = z;
        h = speed;
        k = Operation.b;
    }

    public void setWait() { k = Operation.a; }

    /** tick; mobs without gravity also move vertically. */
    public void a() {
        if (k != Operation.b) return;
        double dx = e - d.dq(), dy = d.noGravity ? f - d.ds() : 0, dz = g - d.dw();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz), step = h * d.fe();
        if (dist > 1e-4) d.r((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
        if (dist <= step) {
            k = Operation.a;
            d.a(EnumMoveType.a, new Vec3D(dx, dy, dz));
        } else {
            d.a(EnumMoveType.a, new Vec3D(dx / dist * step, dy / dist * step, dz / dist * step));
        }
    }

    /** a = wait, b = move to */
    public enum Operation { a, b }
}
