// Stand-in for the Paper 1.20.2 API type org.bukkit.inventory.EquipmentSlot (written from the plugin's calls).
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
