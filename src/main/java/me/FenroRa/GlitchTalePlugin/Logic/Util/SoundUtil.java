/*
 * Builds a shared list of sound keys when the class loads, and routes every playback overload into
 * one call that plays a named sound in the MASTER category in the location's world.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;

public class SoundUtil {
    private static final Random random;
    public static final List<String> INSANITY_ELIGIBLE_SOUNDS = new ArrayList<>();

    static {
        for (Sound sound : Sound.values()) {
            // These are substring matches anywhere in the enum name, not prefix checks.
            if (sound.name().contains("MUSIC_")) continue;
            if (sound.name().contains("UI_")) continue;
            if (sound.name().contains("WEATHER_")) continue;
            if (sound.name().contains("GOAT_HORN")) continue;

            INSANITY_ELIGIBLE_SOUNDS.add(sound.key().asString());
        }
        //These add sounds used later in plugin
        INSANITY_ELIGIBLE_SOUNDS.add("summon1");
        INSANITY_ELIGIBLE_SOUNDS.add("summon2");
        INSANITY_ELIGIBLE_SOUNDS.add("summon3");
        INSANITY_ELIGIBLE_SOUNDS.add("rhabdophobia");
        INSANITY_ELIGIBLE_SOUNDS.add("corruptionblast");

        random = new Random();
    }

    public static void playSound(Location location, String soundName, float volume, float pitch) {
        location.getWorld().playSound(location, soundName, SoundCategory.MASTER, volume, pitch);
    }

    public static void playSound(Location location, String soundName) {
        playSound(location, soundName, 1, 1);
    }

    public static void playSound(Location location, String soundName, float volume) {
        playSound(location, soundName, volume, 1);
    }

    /**
     * Pitch falls in [minPitch, maxPitch). The maximum is the earlier parameter, and nextFloat
     * throws IllegalArgumentException unless minPitch is below maxPitch; e.g. max 1.2 and min 0.8
     * give a pitch from 0.8 to just under 1.2.
     */
    public static void playRandomizedSound(Location location, String soundName, float volume, float maxPitch, float minPitch) {
        playSound(location, soundName, volume, random.nextFloat(minPitch, maxPitch));
    }
}
