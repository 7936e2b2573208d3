// Stand-in for the Paper 1.20.2 API type io.papermc.paper.event.player.AsyncChatEvent (written from the plugin's calls).
package io.papermc.paper.event.player;

import io.papermc.paper.chat.ChatRenderer;
import java.util.Set;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public final class AsyncChatEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Set<Audience> viewers;
    private ChatRenderer renderer;
    private Component message;
    private final Component originalMessage;
    private boolean cancelled;

    public AsyncChatEvent(boolean async, Player player, Set<Audience> viewers, ChatRenderer renderer, Component message) {
        super(player, async);
        this.viewers = viewers;
        this.renderer = renderer;
        this.message = message;
        this.originalMessage = message;
    }

    public Set<Audience> viewers() { return viewers; }
    public ChatRenderer renderer() { return renderer; }
    /**
     * These setters store null as given; Paper's chat event setters reject a null renderer or
     * message.
     */
    public void renderer(ChatRenderer renderer) { this.renderer = renderer; }
    public Component message() { return message; }
    public void message(Component message) { this.message = message; }
    public Component originalMessage() { return originalMessage; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
    @Override public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
