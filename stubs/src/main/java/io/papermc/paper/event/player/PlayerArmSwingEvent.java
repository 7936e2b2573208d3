// Stand-in for the Paper 1.20.2 API type io.papermc.paper.event.player.PlayerArmSwingEvent (written from the plugin's calls).
package io.papermc.paper.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.inventory.EquipmentSlot;

/** As in Paper, it has no handler list of its own: it goes on PlayerAnimationEvent's, so a swing reaches both. */
public class PlayerArmSwingEvent extends PlayerAnimationEvent {
    private final EquipmentSlot hand;

    public PlayerArmSwingEvent(Player player, EquipmentSlot hand) { super(player); this.hand = hand; }

    public EquipmentSlot getHand() { return hand; }
}
