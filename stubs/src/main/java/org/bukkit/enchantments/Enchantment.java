// Stand-in for the Paper 1.20.2 API type org.bukkit.enchantments.Enchantment (written from the plugin's calls).
package org.bukkit.enchantments;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the listed vanilla enchantments exist at class load, each holding just its key and maximum
 * level. getByKey gives null for any other key unless registerEnchantment added it.
 */
public abstract class Enchantment implements Keyed {
    private static final Map<NamespacedKey, Enchantment> byKey = new HashMap<>();
    private static boolean acceptingNew = true; // a plugin flips this by reflection around registerEnchantment

    public static final Enchantment PROTECTION_ENVIRONMENTAL = vanilla("protection", 4);
    public static final Enchantment PROTECTION_FALL = vanilla("feather_falling", 4);
    public static final Enchantment PROTECTION_EXPLOSIONS = vanilla("blast_protection", 4);
    public static final Enchantment PROTECTION_PROJECTILE = vanilla("projectile_protection", 4);
    public static final Enchantment THORNS = vanilla("thorns", 3);
    public static final Enchantment DAMAGE_ALL = vanilla("sharpness", 5);
    public static final Enchantment DAMAGE_UNDEAD = vanilla("smite", 5);
    public static final Enchantment DAMAGE_ARTHROPODS = vanilla("bane_of_arthropods", 5);
    public static final Enchantment KNOCKBACK = vanilla("knockback", 2);
    public static final Enchantment FIRE_ASPECT = vanilla("fire_aspect", 2);
    public static final Enchantment DIG_SPEED = vanilla("efficiency", 5);
    public static final Enchantment SILK_TOUCH = vanilla("silk_touch", 1);
    public static final Enchantment DURABILITY = vanilla("unbreaking", 3);
    public static final Enchantment ARROW_DAMAGE = vanilla("power", 5);
    public static final Enchantment ARROW_KNOCKBACK = vanilla("punch", 2);
    public static final Enchantment ARROW_FIRE = vanilla("flame", 1);
    public static final Enchantment ARROW_INFINITE = vanilla("infinity", 1);
    public static final Enchantment LOYALTY = vanilla("loyalty", 3);
    public static final Enchantment CHANNELING = vanilla("channeling", 1);
    public static final Enchantment PIERCING = vanilla("piercing", 4);
    public static final Enchantment MENDING = vanilla("mending", 1);

    private final NamespacedKey key;

    protected Enchantment(NamespacedKey key) {
        this.key = key;
    }

    private static Enchantment vanilla(String name, int maxLevel) {
        Enchantment e = new Enchantment(NamespacedKey.minecraft(name)) {
            @Override
            public int getMaxLevel() {
                return maxLevel;
            }
        };
        byKey.put(e.getKey(), e);
        return e;
    }

    public abstract int getMaxLevel();

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    public static void registerEnchantment(Enchantment enchantment) {
        if (byKey.containsKey(enchantment.getKey())) throw new IllegalArgumentException("Cannot set already-set enchantment");
        if (!acceptingNew) throw new IllegalStateException("No longer accepting new enchantments (can only be done by the server implementation)");
        byKey.put(enchantment.getKey(), enchantment);
    }

    public static Enchantment getByKey(NamespacedKey key) {
        return byKey.get(key);
    }

    @Override
    public String toString() {
        return "Enchantment[" + key + "]";
    }
}
