// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.EnumItemSlot (written from the plugin's calls).
package net.minecraft.world.entity;

import org.bukkit.inventory.EquipmentSlot;

/** a main hand, b off hand, c feet, d legs, e chest, f head */
public enum EnumItemSlot {
    a(EquipmentSlot.HAND), b(EquipmentSlot.OFF_HAND), c(EquipmentSlot.FEET), d(EquipmentSlot.LEGS), e(EquipmentSlot.CHEST), f(EquipmentSlot.HEAD);

    public final EquipmentSlot bukkit;

    EnumItemSlot(EquipmentSlot bukkit) { this.bukkit = bukkit; }
}
