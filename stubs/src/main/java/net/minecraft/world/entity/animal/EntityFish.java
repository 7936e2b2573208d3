// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.animal.EntityFish (written from the plugin's calls).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;

public abstract class EntityFish extends EntityCreature {
    protected EntityFish(EntityTypes<? extends EntityFish> type, World world) {
        super(type, world);
    }
}
