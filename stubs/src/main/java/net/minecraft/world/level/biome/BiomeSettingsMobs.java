// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.biome.BiomeSettingsMobs (written from the plugin's calls).
package net.minecraft.world.level.biome;

/** A biome's mob spawn settings; only the empty one exists here. */
public class BiomeSettingsMobs {
    public static final BiomeSettingsMobs b = new BiomeSettingsMobs();
}
