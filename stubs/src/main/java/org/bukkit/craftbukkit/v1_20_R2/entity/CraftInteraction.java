// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftInteraction (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import org.bukkit.entity.Interaction;

public class CraftInteraction extends CraftEntity implements Interaction {
    public CraftInteraction(net.minecraft.world.entity.Interaction entity) { super(entity); }

    @Override public void setInteractionWidth(float width) { ((net.minecraft.world.entity.Interaction) entity).size(width, entity.dg()); }
    @Override public void setInteractionHeight(float height) { ((net.minecraft.world.entity.Interaction) entity).size(entity.width(), height); }
}
