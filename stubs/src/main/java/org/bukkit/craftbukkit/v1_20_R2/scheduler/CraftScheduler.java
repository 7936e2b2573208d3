// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_20_R2.scheduler.CraftScheduler: tasks run on tick(), async ones too.
package org.bukkit.craftbukkit.v1_20_R2.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Tasks run only inside tick(), on the thread that calls it, ordered by due tick then id; there
 * are no worker threads as in CraftBukkit, and the sync flag changes nothing. A task set at tick 0
 * with delay 2 and period 5 runs at ticks 2, 7 and 12.
 */
public class CraftScheduler implements BukkitScheduler {
    private final Map<Integer, CraftTask> tasks = new LinkedHashMap<>();
    private int nextId = 1;
    private int currentTick;

    /** Internal: advances one tick and runs every due task in order (due tick, then id). */
    public void tick() {
        currentTick++;
        List<CraftTask> due = new ArrayList<>();
        for (CraftTask t : tasks.values()) if (t.nextRun <= currentTick) due.add(t);
        due.sort(Comparator.comparingLong((CraftTask t) -> t.nextRun).thenComparingInt(t -> t.id));
        for (CraftTask t : due) {
            if (t.cancelled) continue;
            if (t.period <= 0) tasks.remove(t.id);
            else t.nextRun = currentTick + t.period;
            try {
                t.runnable.run();
            } catch (Throwable e) {
                t.owner.getLogger().log(Level.WARNING, "Task #" + t.id + " for " + t.owner.getDescription().getFullName()
                        + " generated an exception", e);
            }
        }
    }

    private CraftTask schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean sync) {
        if (plugin == null || runnable == null) throw new IllegalArgumentException("Plugin and task cannot be null");
        CraftTask task = new CraftTask(nextId++, plugin, runnable, currentTick + Math.max(delay, 0), period <= 0 ? 0 : period, sync);
        tasks.put(task.id, task);
        return task;
    }

    @Override public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, 0, true).id; }
    @Override public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, delay, Math.max(period, 1), true).id; }
    @Override public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, 0, 0, true); }
    @Override public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, 0, true); }
    @Override public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, delay, Math.max(period, 1), true); }

    @Override
    public void cancelTask(int taskId) {
        CraftTask task = tasks.remove(taskId);
        if (task != null) task.cancelled = true;
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (CraftTask t : new ArrayList<>(tasks.values())) if (t.owner == plugin) cancelTask(t.id);
    }

    @Override
    public boolean isQueued(int taskId) {
        CraftTask task = tasks.get(taskId);
        return task != null && !task.cancelled;
    }

    static final class CraftTask implements BukkitTask {
        final int id;
        final Plugin owner;
        final Runnable runnable;
        final long period;
        final boolean sync;
        long nextRun;
        boolean cancelled;

        CraftTask(int id, Plugin owner, Runnable runnable, long nextRun, long period, boolean sync) {
            this.id = id; this.owner = owner; this.runnable = runnable; this.nextRun = nextRun; this.period = period; this.sync = sync;
        }

        @Override public int getTaskId() { return id; }
    }
}
