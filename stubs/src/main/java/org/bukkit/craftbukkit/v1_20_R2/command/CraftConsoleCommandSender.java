// Stand-in for CraftBukkit's console sender (org.bukkit.craftbukkit.v1_20_R2.command): prints through Out as "console".
package org.bukkit.craftbukkit.v1_20_R2.command;

import net.kyori.adventure.text.Component;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;

public class CraftConsoleCommandSender implements ConsoleCommandSender {
    private final Server server;

    public CraftConsoleCommandSender(Server server) { this.server = server; }

    @Override public void sendMessage(String message) { Out.print("console", "chat", Out.strip(message)); }
    @Override public void sendMessage(Component message) { Out.print("console", "chat", Out.plain(message)); }
    @Override public String getName() { return "CONSOLE"; }
    @Override public Component name() { return Component.text(getName()); }
    /**
     * Grants every permission, even ones whose default is false, which CraftBukkit's console would
     * refuse.
     */
    @Override public boolean hasPermission(String name) { return true; }
    @Override public boolean isOp() { return true; }
    @Override public void setOp(boolean value) { throw new UnsupportedOperationException("Cannot change operator status of server console"); }
}
