/*
 * Devices implementing this supply a second recipe for recharging them.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices;

import org.bukkit.inventory.Recipe;

public interface Rechargable {
    
    public Recipe getRechargeRecipe();
    
}
