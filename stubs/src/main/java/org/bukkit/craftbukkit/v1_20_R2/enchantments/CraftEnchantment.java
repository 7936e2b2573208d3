// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.enchantments.CraftEnchantment (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.enchantments;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.MinecraftKey;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;

/** The Bukkit face of a server enchantment, named by its key in the enchantment registry. */
public class CraftEnchantment extends Enchantment {
    private final net.minecraft.world.item.enchantment.Enchantment target;

    public CraftEnchantment(net.minecraft.world.item.enchantment.Enchantment target) {
        super(keyOf(target));
        this.target = target;
    }

    private static NamespacedKey keyOf(net.minecraft.world.item.enchantment.Enchantment target) {
        Holder<net.minecraft.world.item.enchantment.Enchantment> h;
        for (int id = 0; (h = BuiltInRegistries.g.t().a(id)) != null; id++) {
            if (h.a() == target && h.e().isPresent()) {
                MinecraftKey key = h.e().get().a();
                return new NamespacedKey(key.b(), key.a());
            }
        }
        throw new IllegalArgumentException("Enchantment is not registered: " + target);
    }

    @Override
    public int getMaxLevel() {
        return target.a();
    }
}
