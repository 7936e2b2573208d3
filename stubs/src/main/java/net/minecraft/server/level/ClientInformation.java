// Stand-in for the Minecraft 1.20.2 server type net.minecraft.server.level.ClientInformation (written from the plugin's calls).
package net.minecraft.server.level;

/** A client's settings; only the defaults exist here. */
public record ClientInformation() {
    /** createDefault */
    public static ClientInformation a() { return new ClientInformation(); }
}
