// Stand-in for the Paper 1.20.2 API type org.bukkit.inventory.ItemFlag (written from the plugin's calls).
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ATTRIBUTES, HIDE_UNBREAKABLE, HIDE_ITEM_SPECIFICS, HIDE_DYE
}
