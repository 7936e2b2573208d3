// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftPiglinBrute (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.EntityInsentient;
import org.bukkit.entity.PiglinBrute;

public class CraftPiglinBrute extends CraftMob implements PiglinBrute {
    public CraftPiglinBrute(EntityInsentient entity) { super(entity); }
}
