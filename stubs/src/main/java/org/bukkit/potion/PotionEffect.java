// Stand-in for the Paper 1.20.2 API type org.bukkit.potion.PotionEffect (written from the plugin's calls).
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean particles;
    private final boolean icon;

    /**
     * There is no null check on type, whereas Bukkit throws IllegalArgumentException for a null
     * effect type.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.particles = particles;
        this.icon = icon;
    }

    public PotionEffectType getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public boolean hasParticles() {
        return particles;
    }

    public boolean hasIcon() {
        return icon;
    }

    @Override
    public String toString() {
        // Ambient effects print the same as others here, whereas Bukkit wraps them in parentheses
        // after the colon.
        return type.getName() + ":" + duration + "t-x" + amplifier;
    }
}
