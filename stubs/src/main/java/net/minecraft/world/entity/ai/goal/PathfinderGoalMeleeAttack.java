// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.goal.PathfinderGoalMeleeAttack (written from the plugin's calls).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.player.EntityHuman;
import org.bukkit.event.entity.EntityTargetEvent;

/** Runs at the mob's target and hits it (once per 20 ticks) when within reach. */
public class PathfinderGoalMeleeAttack extends PathfinderGoal {
    protected final EntityCreature a;
    private final double speed;
    private int cooldown;

    /**
     * The last argument is ignored in this stub; in Minecraft, when it is false, the goal keeps
     * running only until the mob's path to the target is done.
     */
    public PathfinderGoalMeleeAttack(EntityCreature mob, double speed, boolean followingTargetEvenIfNotSeen) {
        this.a = mob;
        this.speed = speed;
        a(EnumSet.of(Type.a, Type.b));
    }

    @Override
    public boolean a() {
        EntityLiving target = a.q();
        return target != null && target.bv();
    }

    @Override
    public boolean b() {
        EntityLiving target = a.q();
        return target != null && target.bv() && !(target instanceof EntityHuman h && (h.M_() || h.isCreative()));
    }

    @Override
    public void c() {
        a.L().a(a.q(), speed);
        cooldown = 0;
    }

    @Override
    public void d() {
        if (a.q() instanceof EntityHuman h && (h.M_() || h.isCreative())) a.setTarget(null, EntityTargetEvent.TargetReason.FORGOT_TARGET, true);
        a.L().n();
    }

    @Override
    public void e() {
        EntityLiving target = a.q();
        if (target == null) return;
        a.G().a(target, 30f, 30f);
        double reach = a.width() * 2 * a.width() * 2 + target.width();
        if (a.L().l() && a.f(target) > reach) a.L().a(target, speed);
        if (cooldown > 0) cooldown--;
        if (cooldown <= 0 && a.f(target) <= reach) {
            cooldown = 20;
            a.doHurtTarget(target);
        }
    }
}
