// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.EnumHand (written from the plugin's calls).
package net.minecraft.world;

/** a = main hand, b = off hand */
public enum EnumHand { a, b }
