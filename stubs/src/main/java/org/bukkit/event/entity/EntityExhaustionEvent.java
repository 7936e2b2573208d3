// Stand-in for the Paper 1.20.2 API type org.bukkit.event.entity.EntityExhaustionEvent (written from the plugin's calls).
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityExhaustionEvent extends EntityEvent implements Cancellable {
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
     * The exhaustion amount is discarded in this stub, while Bukkit stores it for getExhaustion().
     */
    public EntityExhaustionEvent(HumanEntity who, float exhaustion) { super(who); }

    @Override
    public HumanEntity getEntity() { return (HumanEntity) entity; }
}
