// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.biome.BiomeSettingsGeneration (written from the plugin's calls).
package net.minecraft.world.level.biome;

/** A biome's generation settings (carvers and features); only the empty one exists here. */
public class BiomeSettingsGeneration {
    public static final BiomeSettingsGeneration a = new BiomeSettingsGeneration();
}
