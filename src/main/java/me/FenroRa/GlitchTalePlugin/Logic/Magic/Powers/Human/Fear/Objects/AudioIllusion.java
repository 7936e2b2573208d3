/*
 * Plays one fear sound to the victim, chosen from what surrounds them, and then ends the illusion.
 * A wolf owned by the victim within 10 blocks takes priority. Next comes the deep dark biome, and
 * otherwise the sound is a random pick from the current dimension's list. Every branch calls
 * stopIllusion, but the deep dark branch waits 40 ticks first, so the illusion stays active during
 * that gap.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Objects;

import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.entity.Wolf;

public class AudioIllusion extends Illusion {

    private static final Random r = new Random();
    /**
     * Sound keys are kept as strings for the string overload of Player.playSound. With two entries
     * here, each overworld sound is picked with a chance of 1/2.
     */
    private static final String[] universalOverworld = new String[]{
            Sound.ENTITY_CREEPER_PRIMED.key().asString(),
            Sound.ENTITY_ENDERMAN_STARE.key().asString()
    };

    private static final String[] universalEnd = {Sound.ENTITY_ENDERMAN_STARE.key().asString()};
    /**
     * The nether list has three keys, so each has a 1/3 chance.
     */
    private static final String[] universalNether = new String[]{Sound.ENTITY_GHAST_SHOOT.key().asString(),
            Sound.ENTITY_ZOMBIFIED_PIGLIN_ANGRY.key().asString(), Sound.ENTITY_PIGLIN_ANGRY.key().asString()};

    public AudioIllusion(Holder victim, Holder user) {
        super(victim, user);
    }

    @Override
    protected void inflictIllusion() {
        Location location = victim.getPlayer().getLocation();
        // The predicate keeps only wolves whose owner equals the victim. Because this check runs
        // before the biome check, a nearby tamed wolf wins even inside the deep dark.
        if (!location.getNearbyEntitiesByType(Wolf.class, 10, w->victim.getPlayer().equals(w.getOwner())).isEmpty()) {
            playSound(Sound.ENTITY_WOLF_HURT.key().asString(), victim);
            stopIllusion();
        } else if (location.getWorld().getBiome(location).getKey().value().equalsIgnoreCase("deep_dark")) {
            playSound(Sound.BLOCK_SCULK_SHRIEKER_SHRIEK.key().asString(), victim);
            // The second sound plays 40 ticks (2 seconds) after the shriek, and only then does the
            // illusion stop.
            Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), ()->{playSound(Sound.ENTITY_WARDEN_EMERGE.key().asString(), victim); stopIllusion();}, 40);
        } else {
            final String[] sounds;
            if (location.getWorld().getEnvironment() == World.Environment.NORMAL)
                sounds = universalOverworld;
            else
                sounds = (location.getWorld().getEnvironment() == World.Environment.NETHER) ? universalNether : universalEnd;
            // r.nextInt(length) yields 0 to length-1, so in the nether a roll of 2 selects the
            // third key.
            victim.getPlayer().playSound(victim.getPlayer().getLocation(), sounds[r.nextInt(sounds.length)], SoundCategory.MASTER, 1, 1);
            stopIllusion();
        }
    }

    /**
     * Plays at the victim's own position with volume 1 and pitch 1, through the player's
     * playSound.
     */
    private void playSound(String sound, Holder victim) {
        victim.getPlayer().playSound(victim.getPlayer().getLocation(), sound, SoundCategory.MASTER, 1, 1);
    }

    /**
     * Nothing needs undoing, because every branch only plays one-shot sounds.
     */
    @Override
    protected void destroyIllusion() {
    }
}
