// Stand-in for DiscordSRV's github.scarsz.discordsrv.api.commands.SlashCommandProvider (written from the plugin's calls).
package github.scarsz.discordsrv.api.commands;

import java.util.Set;

public interface SlashCommandProvider {
    Set<PluginSlashCommand> getSlashCommands();
}
