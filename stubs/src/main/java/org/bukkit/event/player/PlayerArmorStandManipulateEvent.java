// Stand-in for the Paper 1.20.2 API type org.bukkit.event.player.PlayerArmorStandManipulateEvent (written from the plugin's calls).
package org.bukkit.event.player;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class PlayerArmorStandManipulateEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    private boolean cancelled;

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }
    private final ItemStack playerItem;

    /**
     * The armor stand is discarded in this stub, while Bukkit keeps it as the entity returned by
     * getRightClicked().
     */
    public PlayerArmorStandManipulateEvent(Player who, ArmorStand armorStand, ItemStack playerItem) {
        super(who); this.playerItem = playerItem;
    }

    public ItemStack getPlayerItem() { return playerItem; }
}
