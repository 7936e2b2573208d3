// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.lighting.LevelLightEngine (written from the plugin's calls).
package net.minecraft.world.level.lighting;

/** A world's light engine (light is not computed in the stand-in). */
public class LevelLightEngine {
}
