// Stand-in for the Paper 1.20.2 API type io.papermc.paper.event.player.PlayerArmSwingEvent (written from the plugin's calls).
package io.papermc.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerArmSwingEvent extends PlayerAnimationEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    private final EquipmentSlot hand;

    public PlayerArmSwingEvent(Player player, EquipmentSlot hand) { super(player); this.hand = hand; }

    public EquipmentSlot getHand() { return hand; }
}
