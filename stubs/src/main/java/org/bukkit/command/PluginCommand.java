// Stand-in for the Paper 1.20.2 API type org.bukkit.command.PluginCommand (written from the plugin's calls).
package org.bukkit.command;

import java.util.logging.Level;
import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owningPlugin = owner;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Bukkit throws a CommandException for a disabled plugin instead of messaging the sender
        // and returning false.
        if (!owningPlugin.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + commandLabel + "' in plugin " + owningPlugin.getName() + " - plugin is disabled.");
            return false;
        }
        if (!testPermission(sender)) return true;
        boolean success;
        try {
            success = executor != null && executor.onCommand(sender, this, commandLabel, args);
        } catch (Throwable t) {
            owningPlugin.getServer().getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + commandLabel
                    + "' in plugin " + owningPlugin.getName(), t);
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            return false;
        }
        if (!success && !getUsage().isEmpty())
            for (String line : getUsage().replace("<command>", commandLabel).split("\n")) sender.sendMessage(line);
        return success;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
}
