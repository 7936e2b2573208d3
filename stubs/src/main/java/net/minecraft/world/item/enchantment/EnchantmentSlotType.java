// Stand-in for the Minecraft server type net.minecraft.world.item.enchantment.EnchantmentSlotType (Spigot-mapped names, written from the plugin's calls).
package net.minecraft.world.item.enchantment;

public enum EnchantmentSlotType {
    a // ARMOR
}
