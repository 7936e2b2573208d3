package me.FenroRa.GlitchTalePlugin.Logic.CustomItems;

import org.bukkit.inventory.ItemStack;

// Indicate that a device has a previous but acceptable material and data type form.
public interface HasDeprecatedForm {
    /**
     * True when the stack is an old form that should be replaced by the device's current item.
     */
    boolean isDeprecatedForm(ItemStack itemStack);
}
