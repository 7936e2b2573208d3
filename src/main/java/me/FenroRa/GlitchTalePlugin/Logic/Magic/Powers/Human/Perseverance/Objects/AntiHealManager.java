/*
 * Keeps at most one AntiHeal per living entity, inside a lazily created shared instance. Adding to
 * an entity that already has one raises that effect's values instead of starting a second, and
 * each new AntiHeal gets a callback that drops its own map entry when it stops.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.Objects;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class AntiHealManager {

    private final Map<LivingEntity, AntiHeal> antiHealedEntities = new HashMap<>();

    private static AntiHealManager instance;

    public static AntiHealManager getManager() {
        if (instance == null) {
            instance = new AntiHealManager();
        }
        return instance;
    }

    private AntiHealManager() {}

    public void cancelAntiHeal(LivingEntity livingEntity) {
        if (!antiHealedEntities.containsKey(livingEntity)) return;
        antiHealedEntities.get(livingEntity).stop();
        antiHealedEntities.remove(livingEntity);
    }

    public boolean hasAntiHeal(LivingEntity livingEntity) {
        return antiHealedEntities.containsKey(livingEntity);
    }

    /**
     * The arguments come as strength then duration, the reverse of the AntiHeal constructor. A
     * repeat call keeps the larger of each value: an effect at strength 20, duration 100, given 30
     * and 60, ends at strength 30, duration 100. Level, resistance and the start message stay as
     * they were.
     */
    public void addAntiHeal(LivingEntity livingEntity, int strenght, int duration, int level) {
        if (antiHealedEntities.containsKey(livingEntity)) {
            AntiHeal antiHeal = antiHealedEntities.get(livingEntity);
            if (antiHeal.getStrength() < strenght) antiHeal.setStrength(strenght);
            if (antiHeal.getDuration() < duration) antiHeal.setDuration(duration);
            return;
        }

        if (livingEntity instanceof Player player) {
            player.sendMessage(
                    Component.translatable("gt.power.antiheal.start")
                            .decoration(TextDecoration.ITALIC, true)
                            .color(Trait.PERSEVERANCE.getTextColor())
            );
        }

        // The callback keeps the map in step when the effect ends by itself, as on timeout or
        // death.
        antiHealedEntities.put(livingEntity, new AntiHeal(livingEntity, duration, strenght, level, () -> antiHealedEntities.remove(livingEntity)));
    }

    public AntiHeal getAntiHeal(LivingEntity entity) {
        // Gives null when the entity has no effect.
        return antiHealedEntities.getOrDefault(entity, null);
    }
}
