// Stand-in for the Minecraft 1.20.2 server type net.minecraft.server.DataPackResources (written from the plugin's calls).
package net.minecraft.server;

public class DataPackResources {
    private final AdvancementDataWorld advancements = new AdvancementDataWorld();

    public AdvancementDataWorld e() { return advancements; }
}
