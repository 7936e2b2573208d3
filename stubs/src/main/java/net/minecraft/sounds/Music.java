// Stand-in for the Minecraft 1.20.2 server type net.minecraft.sounds.Music (written from the plugin's calls).
package net.minecraft.sounds;

public record Music(SoundEffect event, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
}
