// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.effect.MobEffects (written from the plugin's calls).
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffectList n = MobEffectList.byName("invisibility");
}
