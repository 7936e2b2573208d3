// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.biome.BiomeParticles (written from the plugin's calls).
package net.minecraft.world.level.biome;

import net.minecraft.core.particles.ParticleParam;

public record BiomeParticles(ParticleParam a, float b) {
}
