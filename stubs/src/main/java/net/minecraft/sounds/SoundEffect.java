// Stand-in for the Minecraft 1.20.2 server type net.minecraft.sounds.SoundEffect (written from the plugin's calls).
package net.minecraft.sounds;

import net.minecraft.resources.MinecraftKey;

public class SoundEffect {
    private final MinecraftKey location;

    private SoundEffect(MinecraftKey location) {
        this.location = location;
    }

    /** createVariableRangeEvent */
    public static SoundEffect a(MinecraftKey location) { return new SoundEffect(location); }

    @Override public String toString() { return location.toString(); }
}
