// Stand-in for the Paper 1.20.2 API type org.bukkit.event.entity.EntityTeleportEvent (written from the plugin's calls).
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * This stub offers only getTo, unlike Bukkit, which also has getFrom, setFrom and setTo for
 * redirecting the teleport.
 */
public class EntityTeleportEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    private Location from, to;

    public EntityTeleportEvent(Entity what, Location from, Location to) { super(what); this.from = from; this.to = to; }

    public Location getTo() { return to; }
}
