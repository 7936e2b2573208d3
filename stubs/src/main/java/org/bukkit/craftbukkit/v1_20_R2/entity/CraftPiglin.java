// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftPiglin (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.EntityInsentient;
import org.bukkit.entity.Piglin;

public class CraftPiglin extends CraftMob implements Piglin {
    public CraftPiglin(EntityInsentient entity) { super(entity); }
}
