// Stand-in for the Paper 1.20.2 API type org.bukkit.event.entity.EntityRegainHealthEvent (written from the plugin's calls).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Health regained is fixed in this stub, unlike Bukkit, whose event also has setAmount so a
 * handler can change it.
 */
public class EntityRegainHealthEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    private final double amount;
    private final RegainReason regainReason;

    public EntityRegainHealthEvent(Entity entity, double amount, RegainReason regainReason) { super(entity); this.amount = amount; this.regainReason = regainReason; }

    public double getAmount() { return amount; }
    public RegainReason getRegainReason() { return regainReason; }

    public enum RegainReason { REGEN, SATIATED, EATING, ENDER_CRYSTAL, MAGIC, MAGIC_REGEN, CUSTOM }
}
