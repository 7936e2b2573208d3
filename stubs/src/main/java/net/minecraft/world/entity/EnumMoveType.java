// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.EnumMoveType (written from the plugin's calls).
package net.minecraft.world.entity;

public enum EnumMoveType { a }
