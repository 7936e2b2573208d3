// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.control.ControllerLook (written from the plugin's calls).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityInsentient;

/** Turns the mob's head toward the point it was told to look at, once per request. */
public class ControllerLook {
    private final EntityInsentient mob;
    private double x, y, z;
    private boolean looking;

    public ControllerLook(EntityInsentient mob) { this.mob = mob; }

    /** setLookAt an entity's eyes */
    public void a(Entity entity, float maxYaw, float maxPitch) { a(entity.dq(), entity.du(), entity.dw(), maxYaw, maxPitch); }

    /** setLookAt a point */
    public void a(double x, double y, double z, float maxYaw, float maxPitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        looking = true;
    }

    /** tick */
    public void a() {
        if (!looking) return;
        looking = false;
        double dx = x - mob.dq(), dy = y - mob.du(), dz = z - mob.dw();
        mob.n((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
        mob.s((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
}
