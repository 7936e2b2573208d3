// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.targeting.PathfinderTargetCondition (written from the plugin's calls).
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.player.EntityHuman;

/** Who may be targeted: alive, not a creative or spectator player, within range and passing the selector. */
public class PathfinderTargetCondition {
    private final double range;
    private final Predicate<EntityLiving> selector;

    public PathfinderTargetCondition(double range, Predicate<EntityLiving> selector) {
        this.range = range;
        this.selector = selector;
    }

    /** test */
    public boolean a(EntityLiving attacker, EntityLiving target) {
        if (target == attacker || !target.bv()) return false;
        if (target instanceof EntityHuman h && (h.M_() || h.isCreative())) return false;
        if (selector != null && !selector.test(target)) return false;
        return attacker == null || attacker.f(target) <= range * range;
    }
}
