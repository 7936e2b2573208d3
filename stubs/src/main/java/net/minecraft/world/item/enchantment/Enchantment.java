// Stand-in for the Minecraft server type net.minecraft.world.item.enchantment.Enchantment (Spigot-mapped names, written from the plugin's calls).
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EnumItemSlot;

public abstract class Enchantment {
    private final Rarity rarity;
    private final EnchantmentSlotType category;
    private final EnumItemSlot[] slots;

    protected Enchantment(Rarity rarity, EnchantmentSlotType category, EnumItemSlot[] slots) {
        this.rarity = rarity;
        this.category = category;
        this.slots = slots;
    }

    /** getMaxLevel */
    public int a() {
        return 1;
    }

    public enum Rarity {
        a // COMMON
    }
}
