// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.EnumInteractionResult (written from the plugin's calls).
package net.minecraft.world;

/** a = SUCCESS, d = PASS, e = FAIL */
public enum EnumInteractionResult { a, d, e }
