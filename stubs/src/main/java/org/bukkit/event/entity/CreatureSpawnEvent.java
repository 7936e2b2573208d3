// Stand-in for the Paper 1.20.2 API type org.bukkit.event.entity.CreatureSpawnEvent (written from the plugin's calls).
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class CreatureSpawnEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    /**
     * The spawn reason is discarded in this stub, while Bukkit stores it and returns it from
     * getSpawnReason().
     */
    public CreatureSpawnEvent(LivingEntity spawnee, SpawnReason spawnReason) { super(spawnee); }

    public enum SpawnReason { NATURAL, SPAWNER, SPAWNER_EGG, FROZEN, BUILD_IRONGOLEM, BUILD_SNOWMAN, COMMAND, CUSTOM, DEFAULT }
}
