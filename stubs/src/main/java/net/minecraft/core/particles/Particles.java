// Stand-in for the Minecraft 1.20.2 server type net.minecraft.core.particles.Particles (written from the plugin's calls).
package net.minecraft.core.particles;

public final class Particles {
    public static final ParticleParam Z = new ParticleParam() {
        @Override public String toString() { return "Particles.Z"; }
    };

    private Particles() {}
}
