// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.scores.Scoreboard (written from the plugin's calls).
package net.minecraft.world.scores;

/** A scoreboard; the plugin only builds standalone teams on it for packets. */
public class Scoreboard {
}
