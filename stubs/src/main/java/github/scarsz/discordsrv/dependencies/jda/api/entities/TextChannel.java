// Stand-in for JDA's TextChannel as relocated in DiscordSRV (written from the plugin's calls).
package github.scarsz.discordsrv.dependencies.jda.api.entities;

import github.scarsz.discordsrv.dependencies.jda.api.requests.RestAction;

public class TextChannel {
    private final String name;
    private final Guild guild;

    /**
     * The id is dropped, unlike JDA, whose channel keeps it for getId.
     */
    public TextChannel(String id, String name, Guild guild) {
        this.name = name;
        this.guild = guild;
    }

    public Guild getGuild() {
        return guild;
    }

    public RestAction<Void> sendMessageEmbeds(MessageEmbed embed, MessageEmbed... more) {
        return () -> {
            embed.print("#" + name, "");
            for (MessageEmbed e : more) e.print("#" + name, "");
            return null;
        };
    }
}
