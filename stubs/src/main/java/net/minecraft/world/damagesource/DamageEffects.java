// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.damagesource.DamageEffects (written from the plugin's calls).
package net.minecraft.world.damagesource;

public enum DamageEffects { a }
