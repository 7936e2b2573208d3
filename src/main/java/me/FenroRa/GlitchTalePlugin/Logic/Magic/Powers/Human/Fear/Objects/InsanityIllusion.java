/*
 * Unsettles the victim for 600 ticks. It plays a custom sound, sends a red translated message,
 * applies Darkness, and schedules fake chat lines attributed to each online player. A delayed task
 * calls stopIllusion at tick 605. destroyIllusion then cancels any chat lines still pending, stops
 * the sound, and removes Darkness.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class InsanityIllusion extends Illusion {

    private static final Random r = new Random();
    private static final String INSANITY_SOUND = "insanity";
    /**
     * 600 ticks is 30 seconds at 20 ticks per second. The same value sets both the Darkness length
     * and the stop time.
     */
    private static final int DURATION = 600;
    /**
     * inflictIllusion fills this list and destroyIllusion cancels and empties it.
     */
    private final List<Integer> chatTasks = new ArrayList<>();
    private static final String[] GIBBERISH = {"A SDG ANS PIH", "87ASD  ASRRA  WAS2", "SaNs iS d3aD", "jOrD4n iS c0oL", "ASDWWE 25 0AWE4 AWEF01", "asdASDR 7SDAW WAWEd 8", "dArK yEt DArkER",
            "tHe daRKn3sS k3epS gRow1N6", "sH4d0wS cUtT1n6 d3EpeR", "c4r3fUl w1th tHe", "pAntOmAtH", "mIasMa 4 InV kIndnEsS uWu"};

    public InsanityIllusion(Holder victim, Holder user) {
        super(victim, user);
    }


    @Override
    protected void inflictIllusion() {
        Location location = victim.getPlayer().getLocation();
        // Played at volume 100 and pitch 0.7 to the victim only.
        victim.getPlayer().playSound(location, INSANITY_SOUND, SoundCategory.MASTER, 100, 0.7f);
        victim.getPlayer().sendMessage(Component.translatable("gt.insanity.generic" + (r.nextInt(1) + 1)).color(NamedTextColor.RED));
        // Amplifier 0 with ambient on, and with particles and the icon hidden.
        victim.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.DARKNESS, DURATION, 0, true, false, false));
        int i = 0;
        for (Player player : Bukkit.getOnlinePlayers()) {
            // One fake chat line per online player, the victim included, spaced 60 ticks (3
            // seconds) apart. The fourth player's line appears at tick 180. chatTasks keeps the id
            // of every scheduled line.
            chatTasks.add(Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () ->
                    victim.getPlayer().sendMessage(Component.text("<").append(player.displayName()).append(Component.text("> "))
                            .append(Component.text(GIBBERISH[r.nextInt(GIBBERISH.length)]).decorate(TextDecoration.OBFUSCATED))), i * 60));
            i++;
        }
        // Stops 5 ticks after Darkness would run out. Chat lines due later are cancelled and never
        // appear: the twelfth player's line is due at tick 660, for example.
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopIllusion, (long) DURATION + 5);
    }

    @Override
    protected void destroyIllusion() {
        // Cancelling only affects lines still pending; lines already shown stay in chat.
        for (int task : chatTasks) {
            Bukkit.getScheduler().cancelTask(task);
        }
        // Clearing the list means a restart of the same object starts tracking from empty.
        chatTasks.clear();
        victim.getPlayer().stopSound(INSANITY_SOUND);
        victim.getPlayer().removePotionEffect(PotionEffectType.DARKNESS);
    }
}
