// Stand-in for the Paper 1.20.2 API type org.bukkit.event.player.PlayerRespawnEvent (written from the plugin's calls).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerRespawnEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    private final Location respawnLocation;

    public PlayerRespawnEvent(Player respawnPlayer, Location respawnLocation, boolean isBedSpawn) {
        super(respawnPlayer); this.respawnLocation = respawnLocation;
    }

    public Location getRespawnLocation() { return respawnLocation; }
    /**
     * Always DEATH here, unlike Bukkit, which returns the reason given at construction.
     */
    public RespawnReason getRespawnReason() { return RespawnReason.DEATH; }

    public enum RespawnReason { DEATH, END_PORTAL }
}
