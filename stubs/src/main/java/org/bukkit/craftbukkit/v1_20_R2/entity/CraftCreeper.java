// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftCreeper (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.EntityInsentient;
import org.bukkit.entity.Creeper;

public class CraftCreeper extends CraftMob implements Creeper {
    public CraftCreeper(EntityInsentient entity) { super(entity); }

    /** Never charged: there is no lightning. */
    @Override
    public boolean isPowered() { return false; }
}
