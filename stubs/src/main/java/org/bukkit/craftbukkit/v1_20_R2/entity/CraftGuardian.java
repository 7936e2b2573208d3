// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftGuardian (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.EntityInsentient;
import org.bukkit.entity.Guardian;

public class CraftGuardian extends CraftMob implements Guardian {
    public CraftGuardian(EntityInsentient entity) { super(entity); }
}
