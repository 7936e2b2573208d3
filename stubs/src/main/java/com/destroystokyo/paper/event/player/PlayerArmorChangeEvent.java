// Stand-in for the Paper 1.20.2 API type com.destroystokyo.paper.event.player.PlayerArmorChangeEvent (written from the plugin's calls).
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerArmorChangeEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    /**
     * This constructor drops the slot type and both items, unlike Paper, whose event keeps them
     * for its getters.
     */
    public PlayerArmorChangeEvent(Player player, SlotType slotType, ItemStack oldItem, ItemStack newItem) { super(player); }

    public enum SlotType { HEAD, CHEST, LEGS, FEET }
}
