/*
 * Adds one enchantment, "test_enchant", to both the server's enchantment registry and Bukkit's
 * enchantment list when the manager is first obtained. registerEnchantments opens both registries,
 * registers the server enchantment, wraps the returned instance in a CraftEnchantment for Bukkit
 * and then closes both again.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomEnchantments;

import net.minecraft.core.IRegistry;
import net.minecraft.core.RegistryMaterials;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentSlotType;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R2.CraftServer;
import org.bukkit.craftbukkit.v1_20_R2.enchantments.CraftEnchantment;

public class CustomEnchantmentManager {

    private static CustomEnchantmentManager manager;

    private final RegistryMaterials<Enchantment> enchantmentRegistry;

    public static CustomEnchantmentManager getManager() {
        if (manager == null) manager = new CustomEnchantmentManager();
        return manager;
    }

    private CustomEnchantmentManager() {
        this.enchantmentRegistry = (RegistryMaterials<Enchantment>) ((CraftServer) Bukkit.getServer()).getServer().aW().a().d(Registries.r);
        registerEnchantments();
    }

    private void unlockOrLockRegistry(boolean locked) {
        try {
            // Writes the registry's field "l" directly; a failed lookup or access is caught and
            // leaves the field unchanged.
            var frozen = enchantmentRegistry.getClass().getDeclaredField("l");
            frozen.setAccessible(true);
            frozen.set(enchantmentRegistry, locked);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * Toggles Bukkit's "acceptingNew" flag, which registerEnchantment checks.
     * @param locked true to stop accepting new enchantments.
     */
    private void unlockOrLockBukkitRegistry(boolean locked) {
        try {
            var frozen = org.bukkit.enchantments.Enchantment.class.getDeclaredField("acceptingNew");
            frozen.setAccessible(true);
            // The field is static, hence the null target, and receives the opposite of locked.
            frozen.set(null, !locked);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    private void registerEnchantments() {
        unlockOrLockRegistry(false);
        unlockOrLockBukkitRegistry(false);
        Enchantment enchantment = new Enchantment(Enchantment.Rarity.a, EnchantmentSlotType.a, new EnumItemSlot[] { EnumItemSlot.a }) {};
        // The instance returned by the registry call is the one wrapped for Bukkit below.
        enchantment = IRegistry.a(BuiltInRegistries.g, "test_enchant", enchantment);
        org.bukkit.enchantments.Enchantment.registerEnchantment(new CraftEnchantment(enchantment));
        // Relocking comes only after Bukkit's registerEnchantment, which needs the flag still
        // open.
        unlockOrLockRegistry(true);
        unlockOrLockBukkitRegistry(true);

    }

}
