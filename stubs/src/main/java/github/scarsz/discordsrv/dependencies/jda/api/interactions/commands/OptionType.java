// Stand-in for JDA's OptionType as relocated in DiscordSRV (written from the plugin's calls).
package github.scarsz.discordsrv.dependencies.jda.api.interactions.commands;

public enum OptionType {
    STRING, USER
}
