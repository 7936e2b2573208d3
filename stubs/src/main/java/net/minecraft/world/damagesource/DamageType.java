// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.damagesource.DamageType (written from the plugin's calls).
package net.minecraft.world.damagesource;

/** a() is the death message id: a player killed by this type gets "death.attack." + a(). */
public record DamageType(String a, DamageScaling b, float c, DamageEffects d, DeathMessageType e) {
}
