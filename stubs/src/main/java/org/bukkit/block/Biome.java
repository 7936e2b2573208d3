// Stand-in for the Paper 1.20.2 API type org.bukkit.block.Biome (written from the plugin's calls).
package org.bukkit.block;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum Biome implements Keyed {
    PLAINS;

    @Override
    public NamespacedKey getKey() { return NamespacedKey.minecraft(name().toLowerCase()); }
}
