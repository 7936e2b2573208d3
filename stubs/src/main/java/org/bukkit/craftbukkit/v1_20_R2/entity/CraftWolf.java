// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftWolf (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.EntityInsentient;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.Wolf;

public class CraftWolf extends CraftMob implements Wolf {
    public CraftWolf(EntityInsentient entity) { super(entity); }

    /** Never tamed here. */
    @Override
    public AnimalTamer getOwner() { return null; }
}
