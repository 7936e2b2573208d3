// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.goal.PathfinderGoalSelector (written from the plugin's calls).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PathfinderGoalSelector {
    private final Set<PathfinderGoalWrapped> goals = new LinkedHashSet<>();

    /** addGoal */
    public void a(int priority, PathfinderGoal goal) { goals.add(new PathfinderGoalWrapped(priority, goal)); }

    /** getAvailableGoals */
    public Set<PathfinderGoalWrapped> b() { return goals; }

    /**
     * tick: stops running goals whose b() says no; starts, by priority, goals whose a() allows it and whose flags are
     * free or held only by worse-priority goals (those are stopped); then ticks the running goals.
     */
    public void a() {
        List<PathfinderGoalWrapped> all = new ArrayList<>(goals);
        for (PathfinderGoalWrapped w : all) {
            if (w.running && !w.goal.b()) stop(w);
        }
        all.sort(Comparator.comparingInt(w -> w.priority));
        for (PathfinderGoalWrapped w : all) {
            if (w.running || !goals.contains(w)) continue;
            List<PathfinderGoalWrapped> blockers = all.stream()
                    .filter(o -> o.running && !Collections.disjoint(o.goal.flags(), w.goal.flags())).toList();
            if (blockers.stream().anyMatch(o -> o.priority <= w.priority) || !w.goal.a()) continue;
            blockers.forEach(this::stop);
            w.running = true;
            w.goal.c();
        }
        for (PathfinderGoalWrapped w : all) {
            if (w.running) w.goal.e();
        }
    }

    private void stop(PathfinderGoalWrapped w) {
        w.running = false;
        w.goal.d();
    }
}
