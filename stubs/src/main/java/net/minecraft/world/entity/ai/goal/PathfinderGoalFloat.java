// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.goal.PathfinderGoalFloat (written from the plugin's calls).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.EntityInsentient;

/** Swim up while in water or lava (there are no fluids in the stand-in's world). */
public class PathfinderGoalFloat extends PathfinderGoal {
    private final EntityInsentient mob;

    public PathfinderGoalFloat(EntityInsentient mob) {
        this.mob = mob;
        a(EnumSet.of(Type.c));
        mob.L().a(true);
    }

    @Override
    public boolean a() { return mob.aX() || mob.bl(); }
}
