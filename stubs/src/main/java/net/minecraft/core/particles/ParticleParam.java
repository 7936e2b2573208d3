// Stand-in for the Minecraft 1.20.2 server type net.minecraft.core.particles.ParticleParam (written from the plugin's calls).
package net.minecraft.core.particles;

public interface ParticleParam {
}
