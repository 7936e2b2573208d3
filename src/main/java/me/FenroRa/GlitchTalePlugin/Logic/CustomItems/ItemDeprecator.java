/*
 * Upgrades item stacks still in a deprecated device form by setting their material and meta, in
 * place, from the matching device's current item, keeping the stack amount. It does this for the
 * clicked item on each inventory click and for every slot when an inventory is opened, both at LOW
 * priority, and looks devices up through the DeviceManager singleton.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.ItemStack;

public class ItemDeprecator implements Listener {

    // Update a deprecated form in the clicked item.
    @EventHandler(priority = EventPriority.LOW)
    public void onInventoryClick(InventoryClickEvent event) {
        ItemStack itemStack = event.getCurrentItem();
        if(itemStack == null) return;

        Device device = DeviceManager.getManager().getDeprecatedForm(itemStack);
        if(device == null) return;

        // The material is changed before the meta is applied, so the device's meta is what remains
        // on the stack.
        itemStack.setType(device.getItem().getType());
        itemStack.setItemMeta(device.getItem().getItemMeta());
    }

    // Update any deprecated device form in an inventory when it is opened.
    @EventHandler(priority = EventPriority.LOW)
    public void onInventoryOpen(InventoryOpenEvent event) {
        ItemStack[] oldContents = event.getInventory().getContents();
        for(ItemStack old : oldContents) {
            // Empty slots come back as null and are skipped.
            if(old == null) continue;

            Device device = DeviceManager.getManager().getDeprecatedForm(old);
            if(device == null) continue;

            old.setType(device.getItem().getType());
            old.setItemMeta(device.getItem().getItemMeta());
        }
    }
}
