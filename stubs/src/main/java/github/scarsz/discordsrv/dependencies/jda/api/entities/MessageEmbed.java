// Stand-in for JDA's MessageEmbed as relocated in DiscordSRV (written from the plugin's calls).
package github.scarsz.discordsrv.dependencies.jda.api.entities;

import org.bukkit.craftbukkit.v1_20_R2.util.Out;

public record MessageEmbed(String title, String description, int color, String image) {
    /** Prints the embed: a header line, then one line per description line. */
    public void print(String who, String prefix) {
        Out.print(who, "discord", prefix + "embed \"" + title + "\" " + String.format("#%06X", color & 0xFFFFFF) + (image != null ? " image " + image : ""));
        if (description != null) for (String line : description.split("\n")) Out.print(who, "discord", "  | " + line);
    }
}
