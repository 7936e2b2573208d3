/*
 * Holds one saved teleport point, made of a display item and a location. Both are serialized under
 * the keys "item" and "loc" through Bukkit configuration serialization. The public constructor and
 * both getters clone, so callers never share the held item or location. setIndex is the one method
 * here that changes the held item in place.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.DataContainers;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class TeleportationPOI implements ConfigurationSerializable {

    private final ItemStack itemStack;
    private final Location location;

    public TeleportationPOI(ItemStack itemStack, Location location) {
        this.itemStack = itemStack.clone();
        this.location = location.clone();
    }

    /**
     * Reads back the keys that serialize writes, so the two methods must use the same key names.
     */
    public TeleportationPOI(Map<String, Object> serialized) {
        this.itemStack = (ItemStack) serialized.get("item");
        this.location = (Location) serialized.get("loc");
    }


    public ItemStack getItemStack() {
        return itemStack.clone();
    }

    public Location getLocation() {
        return location.clone();
    }

    /**
     * The stack amount doubles as the visible number. For example, index 3 gives a stack of 3
     * named from gt.menu.tp.poi with argument 3, in the integrity trait color and not italic.
     */
    public void setIndex(int index) {
        itemStack.setAmount(index);
        ItemMeta meta = itemStack.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.tp.poi").args(Component.text(index)).color(Trait.INTEGRITY.getTextColor()).decoration(TextDecoration.ITALIC, false));
        itemStack.setItemMeta(meta);
    }

    @NotNull
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> serializedMap = new HashMap<>();
        serializedMap.put("item", itemStack);
        serializedMap.put("loc", location);
        return serializedMap;
    }


}
