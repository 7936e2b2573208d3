// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftDrowned (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.EntityInsentient;
import org.bukkit.entity.Drowned;

public class CraftDrowned extends CraftMob implements Drowned {
    public CraftDrowned(EntityInsentient entity) { super(entity); }
}
