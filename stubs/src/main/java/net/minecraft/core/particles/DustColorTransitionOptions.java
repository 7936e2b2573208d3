// Stand-in for the Minecraft 1.20.2 server type net.minecraft.core.particles.DustColorTransitionOptions (written from the plugin's calls).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustColorTransitionOptions(Vector3f from, Vector3f to, float scale) implements ParticleParam {
}
