/*
 * Represents rudalite charged with a trait. getItem and getUnchargedVariant delegate to
 * Rudalite.getRudalite with the trait or null, and getManaStorage reports 50.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite;

import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.ChargedMetal;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class ChargedRudalite extends ChargedMetal {
    public ChargedRudalite(Trait trait) {
        super(trait);
    }

    @Override
    public Recipe getRecipe() {
        // Charged rudalite has no crafting recipe of its own.
        return null;
    }

    @Override
    public ItemStack getItem() {
        return Rudalite.getRudalite(trait);
    }

    @Override
    protected ItemStack getUnchargedVariant() {
        return Rudalite.getRudalite(null);
    }

    @Override
    protected int getManaStorage() {
        return 50;
    }
}
