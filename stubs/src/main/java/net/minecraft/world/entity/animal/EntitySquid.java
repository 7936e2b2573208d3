// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.animal.EntitySquid (written from the plugin's calls).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;

public abstract class EntitySquid extends EntityCreature {
    protected EntitySquid(EntityTypes<? extends EntitySquid> type, World world) {
        super(type, world);
    }
}
