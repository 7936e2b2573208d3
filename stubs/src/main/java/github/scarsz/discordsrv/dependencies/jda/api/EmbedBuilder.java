// Stand-in for JDA's EmbedBuilder as relocated in DiscordSRV (written from the plugin's calls).
package github.scarsz.discordsrv.dependencies.jda.api;

import github.scarsz.discordsrv.dependencies.jda.api.entities.MessageEmbed;

public class EmbedBuilder {
    private String title;
    private String description;
    private int color;
    private String image;

    public EmbedBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public EmbedBuilder setDescription(CharSequence description) {
        this.description = description == null ? null : description.toString();
        return this;
    }

    public EmbedBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public EmbedBuilder setImage(String url) {
        this.image = url;
        return this;
    }

    /**
     * Nothing is checked here, unlike JDA, whose build throws on an empty embed or one past
     * Discord's length limits.
     */
    public MessageEmbed build() {
        return new MessageEmbed(title, description, color, image);
    }
}
