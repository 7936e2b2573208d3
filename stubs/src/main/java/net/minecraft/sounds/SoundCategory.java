// Stand-in for the Minecraft 1.20.2 server type net.minecraft.sounds.SoundCategory (written from the plugin's calls).
package net.minecraft.sounds;

public enum SoundCategory {
    /** MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE */
    a, b, c, d, e, f, g, h, i, j
}
