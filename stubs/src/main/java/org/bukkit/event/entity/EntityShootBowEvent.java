// Stand-in for the Paper 1.20.2 API type org.bukkit.event.entity.EntityShootBowEvent (written from the plugin's calls).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class EntityShootBowEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    private final ItemStack bow;
    private final Entity projectile;
    private final float force;
    private boolean consumeItem = true;

    public EntityShootBowEvent(LivingEntity shooter, ItemStack bow, Entity projectile, float force) {
        super(shooter); this.bow = bow; this.projectile = projectile; this.force = force;
    }

    @Override
    public LivingEntity getEntity() { return (LivingEntity) entity; }
    public ItemStack getBow() { return bow; }
    public Entity getProjectile() { return projectile; }
    public float getForce() { return force; }
    /**
     * This stub only records the flag, while on a Paper server the value decides whether the
     * consumable item is used up.
     */
    public void setConsumeItem(boolean consumeItem) { this.consumeItem = consumeItem; }
}
