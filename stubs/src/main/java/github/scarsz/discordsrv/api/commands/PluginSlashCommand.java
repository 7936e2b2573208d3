// Stand-in for DiscordSRV's github.scarsz.discordsrv.api.commands.PluginSlashCommand (written from the plugin's calls).
package github.scarsz.discordsrv.api.commands;

import github.scarsz.discordsrv.dependencies.jda.api.interactions.commands.build.CommandData;
import org.bukkit.plugin.Plugin;

public class PluginSlashCommand {
    private final Plugin plugin;
    private final CommandData commandData;

    public PluginSlashCommand(Plugin plugin, CommandData commandData) {
        this.plugin = plugin;
        this.commandData = commandData;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public CommandData getCommandData() {
        return commandData;
    }
}
