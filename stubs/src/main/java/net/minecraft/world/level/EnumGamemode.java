// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.EnumGamemode (written from the plugin's calls).
package net.minecraft.world.level;

/** a survival, b creative, c adventure, d spectator */
public enum EnumGamemode { a, b, c, d }
