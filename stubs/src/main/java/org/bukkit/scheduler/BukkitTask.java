// Stand-in for the Paper 1.20.2 API type org.bukkit.scheduler.BukkitTask.
package org.bukkit.scheduler;


public interface BukkitTask {
    int getTaskId();
}
