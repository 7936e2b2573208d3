// Stand-in for the Paper 1.20.2 API type org.bukkit.command.CommandSender (written from the plugin's calls).
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import org.bukkit.permissions.Permissible;

public interface CommandSender extends Audience, Permissible {
    void sendMessage(String message);
    String getName();
    Component name();
}
