// Stand-in for DiscordSRV's github.scarsz.discordsrv.api.events.VentureChatMessagePreProcessEvent (written from the plugin's calls).
package github.scarsz.discordsrv.api.events;

import github.scarsz.discordsrv.dependencies.kyori.adventure.text.Component;

public class VentureChatMessagePreProcessEvent {
    private final Component messageComponent;
    private boolean cancelled;

    public VentureChatMessagePreProcessEvent(Component messageComponent) {
        this.messageComponent = messageComponent;
    }

    public Component getMessageComponent() {
        return messageComponent;
    }

    /**
     * The flag set here is never read back; DiscordSRV's event also has isCancelled.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
