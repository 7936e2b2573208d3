// Stand-in for the Paper 1.20.2 API type io.papermc.paper.chat.ChatRenderer (written from the plugin's calls).
package io.papermc.paper.chat;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;

@FunctionalInterface
public interface ChatRenderer {
    Component render(Player source, Component sourceDisplayName, Component message, Audience viewer);

    /** Vanilla chat format: translatable "chat.type.text" with the name and the message. */
    static ChatRenderer defaultRenderer() {
        return (source, name, message, viewer) -> Component.translatable("chat.type.text", name, message);
    }
}
