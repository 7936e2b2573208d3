/*
 * Blocks healing on one living entity for a limited time. The constructor registers the object as
 * a listener and starts a per-tick task: pertick counts the duration down and shows particles, and
 * onHealthRegen cancels regain events for that entity. Every ending goes through stop, which
 * cancels the task, unregisters the listener and runs the caller's onStop callback.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.Objects;

import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRegainHealthEvent;

public class AntiHeal implements Listener {
    private static final Random random = new Random();

    private final LivingEntity livingEntity;
    private final Runnable onStop;
    private final int task;
    private final int level;
    private boolean active;
    private int duration;
    private int strength;
    private int resistance;

    AntiHeal(LivingEntity livingEntity, int duration, int strenght, int level, Runnable onStop) {
        this.livingEntity = livingEntity;
        this.onStop = onStop;
        this.duration = duration;
        this.strength = strenght;
        this.level = level;

        // Rolls 1, 2 or 3, because the upper bound of nextInt is exclusive.
        this.resistance = random.nextInt(1, 4);
        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());
        active = true;
        // Runs pertick on the main thread every tick, starting at once; the id is kept so stop can
        // cancel this task.
        task = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), this::pertick, 0, 1);
    }

    public void pertick() {
        if (livingEntity == null || livingEntity.isDead() || livingEntity.getHealth() <= 0) {
            stop();
            return;
        }

        if (livingEntity instanceof Player player) {
            // An offline player's effect is paused: returning here skips the countdown.
            if (!player.isOnline()) return;
        }

        // A 200-tick effect shows strength + 1 particles at durations 200 and 100; at 1 the
        // decrement reaches 0 and stop runs.
        if (duration % 100 == 0) {
            livingEntity.getLocation().getWorld().spawnParticle(Particle.SPELL_WITCH, livingEntity.getLocation().add(0, livingEntity.getHeight() / 2, 0), strength + 1, (livingEntity.getWidth() / 3), (livingEntity.getHeight() / 4), (livingEntity.getWidth() / 3), 1);
        }


        duration--;
        if (duration <= 0) stop();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getDuration() {
        return duration;
    }

    public int getStrength() {
        return strength;
    }

    public int getLevel() {
        return level;
    }

    public boolean isActive() {
        return active;
    }

    public int getResistance() {
        return resistance;
    }

    /**
     * Each call cuts duration and strength by a quarter, so 200 and 40 become 150 and 30. Stopping
     * waits until resistance drops below zero, so a starting resistance of 3 survives three calls
     * and ends on the fourth.
     */
    public void reduceResistance() {
        resistance--;
        duration = (int) (duration * 0.75);
        strength = (int) (strength * 0.75);

        if (resistance < 0) stop();
    }

    public void stop() {
        active = false;

        if (livingEntity instanceof Player player) {
            player.sendMessage(
                    Component.translatable("gt.power.antiheal.end")
                            .decoration(TextDecoration.ITALIC, true)
                            .color(Trait.PERSEVERANCE.getTextColor())
            );
        }

        Bukkit.getScheduler().cancelTask(this.task);
        HandlerList.unregisterAll(this);
        // Runs last, after the task and listener are gone.
        onStop.run();
    }

    @EventHandler
    public void onHealthRegen(EntityRegainHealthEvent event) {
        if (!event.getEntity().equals(livingEntity)) return;
        // These three reasons are blocked whatever the strength.
        if (event.getRegainReason() == EntityRegainHealthEvent.RegainReason.MAGIC || event.getRegainReason() == EntityRegainHealthEvent.RegainReason.MAGIC_REGEN || event.getRegainReason() == EntityRegainHealthEvent.RegainReason.ENDER_CRYSTAL) {
            event.setCancelled(true);
            return;
        }
        // nextInt(100) gives 0 to 99, so strength 30 blocks about 30 percent of other healing; 100
        // or more blocks all of it, and 0 or less blocks none.
        if (strength > random.nextInt(100)) event.setCancelled(true);
    }
}
