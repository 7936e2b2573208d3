// Stand-in for the Paper 1.20.2 API type org.bukkit.event.player.PlayerJoinEvent (written from the plugin's calls).
package org.bukkit.event.player;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerJoinEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    /**
     * Final here, so it can't be replaced; Paper also offers joinMessage(Component).
     */
    private final Component joinMessage;

    public PlayerJoinEvent(Player player, Component joinMessage) { super(player); this.joinMessage = joinMessage; }

    public Component joinMessage() { return joinMessage; }
}
