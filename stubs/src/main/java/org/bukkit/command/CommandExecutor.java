// Stand-in for the Paper 1.20.2 API type org.bukkit.command.CommandExecutor (written from the plugin's calls).
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
