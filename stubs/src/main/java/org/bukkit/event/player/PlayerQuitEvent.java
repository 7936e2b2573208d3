// Stand-in for the Paper 1.20.2 API type org.bukkit.event.player.PlayerQuitEvent (written from the plugin's calls).
package org.bukkit.event.player;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerQuitEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }

    /**
     * Final here; Paper's event also lets quitMessage(Component) replace the message.
     */
    private final Component quitMessage;

    public PlayerQuitEvent(Player player, Component quitMessage) { super(player); this.quitMessage = quitMessage; }

    public Component quitMessage() { return quitMessage; }
}
