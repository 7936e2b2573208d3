// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftElderGuardian (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.EntityInsentient;
import org.bukkit.entity.ElderGuardian;

public class CraftElderGuardian extends CraftMob implements ElderGuardian {
    public CraftElderGuardian(EntityInsentient entity) { super(entity); }
}
