// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.effect.MobEffect (written from the plugin's calls).
package net.minecraft.world.effect;

/** An active effect; duration -1 never runs out. */
public class MobEffect {
    public final MobEffectList type;
    public int duration;
    public final int amplifier;

    public MobEffect(MobEffectList type, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }
}
