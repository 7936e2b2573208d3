// Stand-in for the Minecraft 1.20.2 server type net.minecraft.util.RandomSource (written from the plugin's calls).
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random = new Random();

    /** nextInt(bound). */
    public int a(int bound) { return random.nextInt(bound); }
}
