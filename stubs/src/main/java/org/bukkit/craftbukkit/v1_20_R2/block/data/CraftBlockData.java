// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.block.data.CraftBlockData (the concrete BlockData).
package org.bukkit.craftbukkit.v1_20_R2.block.data;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class CraftBlockData implements BlockData {
    private final Material material;

    public CraftBlockData(Material material) { this.material = material; }

    @Override
    public Material getMaterial() { return material; }

    /**
     * Equal by material alone; CraftBukkit also compares state properties.
     */
    @Override
    public boolean equals(Object o) { return o instanceof CraftBlockData d && d.material == material; }

    @Override
    public int hashCode() { return material.hashCode(); }
}
