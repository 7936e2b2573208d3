// Stand-in for the Minecraft 1.20.2 server type net.minecraft.util.MathHelper (written from the plugin's calls).
package net.minecraft.util;

public class MathHelper {
    /** atan2(y, x). */
    public static double d(double y, double x) { return Math.atan2(y, x); }
}
