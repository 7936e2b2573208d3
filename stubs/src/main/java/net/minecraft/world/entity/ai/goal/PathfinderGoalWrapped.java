// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.goal.PathfinderGoalWrapped (written from the plugin's calls).
package net.minecraft.world.entity.ai.goal;

/** A goal with its priority (lower runs first) and whether it is running. */
public class PathfinderGoalWrapped {
    public final int priority;
    public final PathfinderGoal goal;
    public boolean running;

    public PathfinderGoalWrapped(int priority, PathfinderGoal goal) {
        this.priority = priority;
        this.goal = goal;
    }
}
