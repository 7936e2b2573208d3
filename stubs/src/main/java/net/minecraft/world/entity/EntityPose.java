// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.EntityPose (written from the plugin's calls).
package net.minecraft.world.entity;

/** a = standing, d = swimming (lying) */
public enum EntityPose { a, d }
