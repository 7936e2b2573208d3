// Stand-in for JDA's InteractionHook as relocated in DiscordSRV (written from the plugin's calls): replies are printed.
package github.scarsz.discordsrv.dependencies.jda.api.interactions;

import github.scarsz.discordsrv.dependencies.jda.api.entities.MessageEmbed;
import github.scarsz.discordsrv.dependencies.jda.api.requests.RestAction;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;

public class InteractionHook {
    private final String who;
    private final String prefix;

    public InteractionHook(String who, String prefix) {
        this.who = who;
        this.prefix = prefix;
    }

    /**
     * Nothing needs acknowledging first here, unlike JDA, where the hook only sends once the
     * interaction was replied to or deferred.
     */
    public RestAction<Void> sendMessage(String content) {
        return () -> {
            Out.print(who, "discord", prefix + content);
            return null;
        };
    }

    public RestAction<Void> sendMessageEmbeds(MessageEmbed embed, MessageEmbed... more) {
        return () -> {
            embed.print(who, prefix);
            for (MessageEmbed e : more) e.print(who, prefix);
            return null;
        };
    }
}
