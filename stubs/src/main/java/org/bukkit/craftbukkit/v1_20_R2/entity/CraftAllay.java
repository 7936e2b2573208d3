// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftAllay (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import org.bukkit.entity.Allay;

public class CraftAllay extends CraftMob implements Allay {
    public CraftAllay(net.minecraft.world.entity.animal.allay.Allay entity) { super(entity); }

    @Override
    public net.minecraft.world.entity.animal.allay.Allay getHandle() { return (net.minecraft.world.entity.animal.allay.Allay) entity; }
}
