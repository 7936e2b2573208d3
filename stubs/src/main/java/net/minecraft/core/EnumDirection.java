// Stand-in for the Minecraft 1.20.2 server type net.minecraft.core.EnumDirection (written from the plugin's calls).
package net.minecraft.core;

/** DOWN, UP, NORTH, SOUTH, WEST, EAST (this order: MCUtil maps by ordinal). */
public enum EnumDirection { a, b, c, d, e, f }
