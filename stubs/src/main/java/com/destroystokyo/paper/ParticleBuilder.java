// Stand-in for the Paper 1.20.2 API type com.destroystokyo.paper.ParticleBuilder (written from the plugin's calls).
package com.destroystokyo.paper;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;

public class ParticleBuilder {
    private final Particle particle;
    private Location location;
    private int count = 1;
    private double offsetX, offsetY, offsetZ, extra = 1;
    private Object data;
    private boolean force = true;

    public ParticleBuilder(Particle particle) { this.particle = particle; }

    public ParticleBuilder location(Location location) { this.location = location.clone(); return this; }
    public ParticleBuilder offset(double offsetX, double offsetY, double offsetZ) { this.offsetX = offsetX; this.offsetY = offsetY; this.offsetZ = offsetZ; return this; }
    public ParticleBuilder count(int count) { this.count = count; return this; }
    public ParticleBuilder extra(double extra) { this.extra = extra; return this; }
    public ParticleBuilder force(boolean force) { this.force = force; return this; }
    public ParticleBuilder color(Color color) { return color(color, 1); }
    public ParticleBuilder color(Color color, float size) { this.data = new Particle.DustOptions(color, size); return this; }

    /** Hands the collected settings to the location's world. */
    public ParticleBuilder spawn() {
        if (location == null) throw new IllegalStateException("Please specify location for this particle");
        // Always sends to the whole world. Paper's builder can also limit receivers and set a
        // source player, which this stub lacks.
        location.getWorld().spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, data, force);
        return this;
    }
}
