// Stand-in for the Paper 1.20.2 API type org.bukkit.event.player.PlayerTeleportEvent (written from the plugin's calls).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerTeleportEvent extends PlayerMoveEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    public PlayerTeleportEvent(Player player, Location from, Location to) { super(player, from, to); }
}
