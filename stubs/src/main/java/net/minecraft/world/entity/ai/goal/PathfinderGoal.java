// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.goal.PathfinderGoal (written from the plugin's calls).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** a() canUse, b() canContinueToUse, c() start, d() stop, e() tick; flags say what the goal controls. */
public abstract class PathfinderGoal {
    private final EnumSet<Type> flags = EnumSet.noneOf(Type.class);

    public abstract boolean a();
    public boolean b() { return a(); }
    public void c() { }
    public void d() { }
    public void e() { }

    /** setFlags */
    public void a(EnumSet<Type> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Type> flags() { return flags; }

    /** adjustedTickDelay (goals here run every tick, so no adjustment) */
    protected int a(int ticks) { return ticks; }

    /** reducedTickDelay (likewise unreduced) */
    protected static int b(int ticks) { return ticks; }

    /** a = move, b = look, c = jump, d = target */
    public enum Type { a, b, c, d }
}
