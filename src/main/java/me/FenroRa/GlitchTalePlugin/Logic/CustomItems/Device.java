package me.FenroRa.GlitchTalePlugin.Logic.CustomItems;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.DeviceException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public abstract class Device {
    /**
     * Key under which every device item stores its type string; isDevice and InhibitorChecker both
     * read it.
     */
    protected static final NamespacedKey DEVICE_TYPE = new NamespacedKey(GlitchTalePlugin.getInstance(), "device_type");

    // This isDevice method doesn't take note of the name or lore on the actual item.
    public boolean isDevice(ItemStack itemStack) {
        if(itemStack == null) return false;

        ItemStack thisItem = getItem();
        // Material is compared first, so a stack with the right type tag on a different material
        // never counts as this device.
        if (itemStack.getType() != thisItem.getType()) return false;
        ItemMeta itemMeta = itemStack.getItemMeta();

        String thisType = thisItem.getItemMeta().getPersistentDataContainer().get(DEVICE_TYPE, PersistentDataType.STRING);
        // A device whose own item lacks the tag is a setup error, so this throws instead of
        // quietly matching nothing.
        if(thisType == null) throw new IllegalStateException("All device items must have a device_type container!");

        String itemType = itemMeta.getPersistentDataContainer().get(DEVICE_TYPE, PersistentDataType.STRING);
        if(itemType == null) return false;

        // Types match case-insensitively, so "Rudalite" and "rudalite" are the same device.
        return thisType.equalsIgnoreCase(itemType);
    }

    public abstract Recipe getRecipe();

    // Get an item with all of the required metadata.
    public abstract ItemStack getItem();

    /* Do something when the device in the main hand is used.
    * A thrown DeviceException's feedback is sent to the player. */
    public abstract void onDeviceUse(MagicMoveEvent event) throws DeviceException;

    /* Do something when the device is dropped.
    * The return value specifies if the drop event should be cancelled. */
    public abstract boolean onDeviceDrop(Holder holder, boolean shift, Item droppedItem)
            throws DeviceException;
}
