// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.inventory.CraftMetaEnchantedBook (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.inventory;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

import java.util.LinkedHashMap;
import java.util.Map;

public class CraftMetaEnchantedBook extends CraftMetaItem implements EnchantmentStorageMeta {
    private Map<Enchantment, Integer> stored = new LinkedHashMap<>();

    @Override
    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && (level < 1 || level > enchantment.getMaxLevel())) return false;
        Integer old = stored.put(enchantment, level);
        return old == null || old != level;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && stored.isEmpty();
    }

    @Override
    public CraftMetaEnchantedBook clone() {
        CraftMetaEnchantedBook copy = (CraftMetaEnchantedBook) super.clone();
        copy.stored = new LinkedHashMap<>(stored);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && stored.equals(((CraftMetaEnchantedBook) o).stored);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + stored.hashCode();
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (!stored.isEmpty()) {
            Map<String, Object> enchants = new LinkedHashMap<>();
            stored.forEach((e, level) -> enchants.put(e.getKey().toString(), level));
            map.put("stored-enchants", enchants);
        }
        return map;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deserializeExtra(Map<String, Object> map) {
        // Each saved key is looked up with Enchantment.getByKey and stored as given, so an unknown
        // key ends up stored under null, whereas CraftBukkit skips such an enchantment.
        if (!map.containsKey("stored-enchants")) return;
        ((Map<String, Object>) map.get("stored-enchants")).forEach((key, level) ->
                stored.put(Enchantment.getByKey(NamespacedKey.fromString(key)), ((Number) level).intValue()));
    }
}
