// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftMushroomCow (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import net.minecraft.world.entity.animal.EntityMushroomCow;
import org.bukkit.entity.MushroomCow;

public class CraftMushroomCow extends CraftMob implements MushroomCow {
    public CraftMushroomCow(EntityMushroomCow entity) { super(entity); }

    @Override
    public Variant getVariant() { return ((EntityMushroomCow) entity).variant == EntityMushroomCow.Type.b ? Variant.BROWN : Variant.RED; }
}
