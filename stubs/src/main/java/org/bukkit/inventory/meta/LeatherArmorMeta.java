// Stand-in for the Paper 1.20.2 API type org.bukkit.inventory.meta.LeatherArmorMeta (written from the plugin's calls).
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {
    void setColor(Color color);
}
