// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftWither (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.EntityInsentient;
import org.bukkit.entity.Wither;

public class CraftWither extends CraftMob implements Wither {
    public CraftWither(EntityInsentient entity) { super(entity); }
}
