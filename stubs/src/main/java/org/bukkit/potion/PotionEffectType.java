// Stand-in for the Paper 1.20.2 API type org.bukkit.potion.PotionEffectType (written from the plugin's calls).
package org.bukkit.potion;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

/**
 * Only the effects declared below exist here, with no numeric id and no getById, getByName,
 * getByKey or values lookup as Bukkit provides.
 */
public class PotionEffectType implements Keyed {
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED", "speed");
    public static final PotionEffectType SLOW = new PotionEffectType("SLOW", "slowness");
    public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectType("INCREASE_DAMAGE", "strength");
    public static final PotionEffectType HEAL = new PotionEffectType("HEAL", "instant_health");
    public static final PotionEffectType JUMP = new PotionEffectType("JUMP", "jump_boost");
    public static final PotionEffectType REGENERATION = new PotionEffectType("REGENERATION", "regeneration");
    public static final PotionEffectType DAMAGE_RESISTANCE = new PotionEffectType("DAMAGE_RESISTANCE", "resistance");
    public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY", "invisibility");
    public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS", "blindness");
    public static final PotionEffectType WEAKNESS = new PotionEffectType("WEAKNESS", "weakness");
    public static final PotionEffectType POISON = new PotionEffectType("POISON", "poison");
    public static final PotionEffectType WITHER = new PotionEffectType("WITHER", "wither");
    public static final PotionEffectType HEALTH_BOOST = new PotionEffectType("HEALTH_BOOST", "health_boost");
    public static final PotionEffectType SATURATION = new PotionEffectType("SATURATION", "saturation");
    public static final PotionEffectType SLOW_FALLING = new PotionEffectType("SLOW_FALLING", "slow_falling");
    public static final PotionEffectType DARKNESS = new PotionEffectType("DARKNESS", "darkness");

    private final String name;
    private final NamespacedKey key;

    private PotionEffectType(String name, String key) {
        this.name = name;
        this.key = NamespacedKey.minecraft(key);
    }

    public String getName() {
        return name;
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "PotionEffectType[" + name + "]";
    }
}
