// Stand-in for the Paper 1.20.2 API type org.bukkit.event.entity.EntityTargetEvent (written from the plugin's calls).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityTargetEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    private Entity target;

    /**
     * The target reason is discarded in this stub, while Bukkit keeps it for getReason().
     */
    public EntityTargetEvent(Entity entity, Entity target, TargetReason reason) { super(entity); this.target = target; }

    public Entity getTarget() { return target; }

    public enum TargetReason { TARGET_DIED, CLOSEST_PLAYER, TARGET_ATTACKED_ENTITY, TARGET_ATTACKED_OWNER, OWNER_ATTACKED_TARGET, FORGOT_TARGET, CUSTOM, CLOSEST_ENTITY, UNKNOWN }
}
