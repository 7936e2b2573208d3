// Stand-in for the Minecraft 1.20.2 server type net.minecraft.server.players.PlayerList (written from the plugin's calls).
package net.minecraft.server.players;

import net.minecraft.server.MinecraftServer;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer b() { return server; }
}
