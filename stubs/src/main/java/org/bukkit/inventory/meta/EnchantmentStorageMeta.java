// Stand-in for the Paper 1.20.2 API type org.bukkit.inventory.meta.EnchantmentStorageMeta (written from the plugin's calls).
package org.bukkit.inventory.meta;

import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta extends ItemMeta {
    boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);
}
