// Stand-in for DiscordSRV's github.scarsz.discordsrv.api.events.GameChatMessagePreProcessEvent (written from the plugin's calls).
package github.scarsz.discordsrv.api.events;

import github.scarsz.discordsrv.dependencies.kyori.adventure.text.Component;

/**
 * Holds no player or channel, unlike DiscordSRV's event.
 */
public class GameChatMessagePreProcessEvent {
    private final Component messageComponent;
    private boolean cancelled;

    public GameChatMessagePreProcessEvent(Component messageComponent) {
        this.messageComponent = messageComponent;
    }

    public Component getMessageComponent() {
        return messageComponent;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
