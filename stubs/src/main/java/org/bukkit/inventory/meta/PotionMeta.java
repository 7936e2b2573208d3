// Stand-in for the Paper 1.20.2 API type org.bukkit.inventory.meta.PotionMeta (written from the plugin's calls).
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface PotionMeta extends ItemMeta {
    void setColor(Color color);
}
