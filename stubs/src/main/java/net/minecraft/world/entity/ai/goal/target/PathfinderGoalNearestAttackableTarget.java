// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.goal.target.PathfinderGoalNearestAttackableTarget (written from the plugin's calls).
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.ai.targeting.PathfinderTargetCondition;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.phys.AxisAlignedBB;
import org.bukkit.event.entity.EntityTargetEvent;

/** Now and then (1 in randomInterval ticks) looks for the nearest matching entity and makes it the target. */
public class PathfinderGoalNearestAttackableTarget<T extends EntityLiving> extends PathfinderGoalTarget {
    protected final Class<T> a;
    protected final int b;
    protected EntityLiving c;
    protected PathfinderTargetCondition d;

    public PathfinderGoalNearestAttackableTarget(EntityInsentient mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, Predicate<EntityLiving> selector) {
        super(mob, mustSee, mustReach);
        this.a = targetType;
        this.b = randomInterval;
        // This condition ignores mustSee, so targets behind walls are found too; in Minecraft,
        // mustSee makes the search require line of sight.
        this.d = new PathfinderTargetCondition(l(), selector);
        a(EnumSet.of(Type.d));
    }

    @Override
    public boolean a() {
        if (b > 0 && e.ef().a(b) != 0) return false;
        h();
        return c != null;
    }

    @Override
    public void c() {
        e.setTarget(c, c instanceof EntityHuman ? EntityTargetEvent.TargetReason.CLOSEST_PLAYER : EntityTargetEvent.TargetReason.CLOSEST_ENTITY, true);
    }

    /** findTarget */
    protected void h() { c = e.dL().a(e.dL().a(a, a(l()), x -> true), d, e, e.dq(), e.du(), e.dw()); }

    /** search box */
    protected AxisAlignedBB a(double range) { return e.cG().grow(range, 4, range); }
}
