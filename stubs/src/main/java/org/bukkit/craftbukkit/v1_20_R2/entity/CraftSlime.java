// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftSlime (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.EntityInsentient;
import org.bukkit.entity.Slime;

public class CraftSlime extends CraftMob implements Slime {
    public CraftSlime(EntityInsentient entity) { super(entity); }
}
