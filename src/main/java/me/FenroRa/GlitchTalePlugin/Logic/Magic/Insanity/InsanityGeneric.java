package me.FenroRa.GlitchTalePlugin.Logic.Magic.Insanity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class InsanityGeneric {
    private final Holder victim;
    private final static Random random = new Random();
    private final static String INSANITY_SOUND = "insanity";
    /**
     * 30 seconds in ticks at 20 ticks per second, so 600 ticks; used for both the Darkness length
     * and the cleanup delay.
     */
    private final static int DURATION = 30 * 20;
    /**
     * Scheduler ids of the chat lines, kept so the cleanup task can cancel any that have not fired
     * yet.
     */
    private final List<Integer> chatTasks = new ArrayList<>();
    private int randomSoundTask;
    private final static String[] GIBBERISH = {
            "A SDG ANS PIH",
            "87ASD  ASRRA  WAS2",
            "SaNs iS d3aD",
            "cAll1E iS c0oL",
            "ASDWWE 25 0AWE4 AWEF01",
            "asdASDR 7SDAW WAWEd 8",
            "dArK yEt DArkER",
            "tHe daRKn3sS k3epS gRow1N6",
            "sH4d0wS cUtT1n6 d3EpeR",
            "c4r3fUl w1th tHe",
            "pAntOmAtH",
            "mIasMa 4 InV kIndnEsS uWu"
    };

    public InsanityGeneric(Holder victim) {
        this.victim = victim;
    }

    public void inflict() {
        Location location = victim.getPlayer().getLocation();
        victim.getPlayer().playSound(location, INSANITY_SOUND, SoundCategory.MASTER, 100.0f, 0.7f);

        victim.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.DARKNESS, DURATION,
                0,true,false, false));

        // Each online player "says" a garbled line to the victim, staggered 3 seconds apart
        int i = 0;
        for (Player player : Bukkit.getOnlinePlayers()) {
            // The delay is 60 ticks times the loop index, so with 4 players the lines arrive at 0,
            // 3, 6 and 9 seconds. Each line is labelled with that player's display name and picks
            // its text at random when it fires.
            chatTasks.add(Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () ->
                    this.victim.getPlayer().sendMessage(Component.text("<").
                            append(player.displayName()).
                            append(Component.text("> ")).
                            append(Component.text(GIBBERISH[random.nextInt(GIBBERISH.length)]).decorate(TextDecoration.OBFUSCATED))), 60L * i));
            i++;
        }

        // Fires at once and then every 80 ticks (4 seconds); while the victim is offline it skips
        // the sound but keeps repeating until cancelled.
        randomSoundTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () -> {
            if (this.victim.isOnline()) {
                this.victim.getPlayer().playSound(this.victim.getPlayer().getLocation(),
                        SoundUtil.INSANITY_ELIGIBLE_SOUNDS.get(random.nextInt(SoundUtil.INSANITY_ELIGIBLE_SOUNDS.size())), 100f, 1f);
            }
        }, 0L, 4 * 20L);

        // Runs 605 ticks after inflict, 5 ticks after Darkness ends, and cancels every stored id
        // whether or not that line has already been sent.
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
            for (int task : chatTasks) {
                Bukkit.getScheduler().cancelTask(task);
            }
            Bukkit.getScheduler().cancelTask(randomSoundTask);
        }, DURATION + 5L);

    }
}
