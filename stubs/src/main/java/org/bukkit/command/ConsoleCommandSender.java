// Stand-in for the Paper 1.20.2 API type org.bukkit.command.ConsoleCommandSender.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {}
