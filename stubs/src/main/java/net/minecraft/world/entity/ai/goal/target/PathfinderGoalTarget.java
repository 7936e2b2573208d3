// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.goal.target.PathfinderGoalTarget (written from the plugin's calls).
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.ai.attributes.GenericAttributes;
import net.minecraft.world.entity.ai.goal.PathfinderGoal;
import org.bukkit.event.entity.EntityTargetEvent;

/** Keeps the mob's target while it lives and stays within the follow range. */
public abstract class PathfinderGoalTarget extends PathfinderGoal {
    protected final EntityInsentient e;

    public PathfinderGoalTarget(EntityInsentient mob, boolean mustSee, boolean mustReach) { e = mob; }

    @Override
    public boolean b() {
        EntityLiving target = e.q();
        return target != null && target.bv() && e.f(target) <= l() * l();
    }

    @Override
    public void d() { e.setTarget(null, EntityTargetEvent.TargetReason.FORGOT_TARGET, true); }

    /** follow distance */
    protected double l() { return e.eQ().a(GenericAttributes.b).getValue(); }
}
