// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.damagesource.DeathMessageType (written from the plugin's calls).
package net.minecraft.world.damagesource;

public enum DeathMessageType { a }
