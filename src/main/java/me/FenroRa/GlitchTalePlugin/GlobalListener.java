/*
 * Changes chat in two ways: a player's chosen badge is shown after their display name, and
 * colon-wrapped badge names in the message text become badge characters.
 */
package me.FenroRa.GlitchTalePlugin;

import io.papermc.paper.chat.ChatRenderer;
import io.papermc.paper.event.player.AsyncChatEvent;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderPreferences;

import net.kyori.adventure.text.TextComponent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class GlobalListener implements Listener {

    @EventHandler
    public void badgeMessage(AsyncChatEvent event) {
        Holder holder = HolderManager.getManager().getHolder(event.getPlayer());

        HolderPreferences.BADGE badge = holder == null ? null : holder.getPreferences().getBadge();

        if (badge != null) {
            // The current renderer is captured before it is replaced, so the new one hands off to
            // it and only adds the badge to the name.
            ChatRenderer renderer = event.renderer();
            event.renderer((source, sourceDisplayName, message, viewer) -> renderer.render(source, sourceDisplayName.append(badge.getBadge()), message, viewer));
        }

        if (event.message() instanceof TextComponent textComponent) {

            String content = textComponent.content();
            //loop through every possible badge
            for (HolderPreferences.BADGE possibleBadge : HolderPreferences.BADGE.values()) {
                //replace instances of ":badgename:" with the badge character
                content = content.replaceAll(":" + possibleBadge.name().toLowerCase() + ":", "" + possibleBadge.getCharacter());
            }
            // Each badge constant's lower-cased name wrapped in colons is replaced, so a constant
            // FOO turns ":foo:" into its character; only this component's own text is rewritten.
            event.message(textComponent.content(content));
        }

    }


}
