// Stand-in for the Paper 1.20.2 API type io.papermc.paper.event.player.PlayerItemFrameChangeEvent (written from the plugin's calls).
package io.papermc.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerItemFrameChangeEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    private final ItemStack itemStack;

    /**
     * Paper's event also carries the item frame and the change action, and lets listeners replace
     * the item; this stub has neither.
     */
    public PlayerItemFrameChangeEvent(Player player, ItemStack itemStack) { super(player); this.itemStack = itemStack; }

    public ItemStack getItemStack() { return itemStack; }
}
