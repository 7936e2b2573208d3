// Stand-in for the Paper 1.20.2 API type org.bukkit.event.inventory.ClickType (written from the plugin's calls).
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, NUMBER_KEY
}
