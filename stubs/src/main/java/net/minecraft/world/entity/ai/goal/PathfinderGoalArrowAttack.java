// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.goal.PathfinderGoalArrowAttack (written from the plugin's calls).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.monster.IRangedEntity;

/** Closes in to the given radius of the target and shoots at it every interval ticks. */
public class PathfinderGoalArrowAttack extends PathfinderGoal {
    private final IRangedEntity ranged;
    private final EntityInsentient mob;
    private final double speed;
    private final int interval;
    private final float radius;
    private int attackTime = -1;

    public PathfinderGoalArrowAttack(IRangedEntity ranged, double speed, int interval, float radius) {
        this.ranged = ranged;
        this.mob = (EntityInsentient) ranged;
        this.speed = speed;
        this.interval = interval;
        this.radius = radius;
        a(EnumSet.of(Type.a, Type.b));
    }

    @Override
    public boolean a() {
        EntityLiving target = mob.q();
        return target != null && target.bv();
    }

    @Override
    public void d() {
        attackTime = -1;
        mob.L().n();
    }

    @Override
    public void e() {
        EntityLiving target = mob.q();
        double dist = mob.f(target);
        if (dist <= radius * radius) mob.L().n();
        else mob.L().a(target, speed);
        mob.G().a(target, 30f, 30f);
        // Minecraft only shoots, and only stops walking, while the mob can see its target; this
        // stub never checks line of sight, so it also fires through walls.
        if (--attackTime == 0) {
            if (dist > radius * radius) return;
            ranged.a(target, (float) Math.max(0.1, Math.min(1, Math.sqrt(dist) / radius)));
            attackTime = interval;
        } else if (attackTime < 0) {
            attackTime = interval;
        }
    }
}
