// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.damagesource.DamageScaling (written from the plugin's calls).
package net.minecraft.world.damagesource;

public enum DamageScaling { a }
