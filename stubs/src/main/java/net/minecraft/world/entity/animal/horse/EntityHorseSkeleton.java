// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.animal.horse.EntityHorseSkeleton (written from the plugin's calls).
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.EntityAnimal;
import net.minecraft.world.level.World;

public class EntityHorseSkeleton extends EntityAnimal {
    public EntityHorseSkeleton(EntityTypes<? extends EntityHorseSkeleton> type, World world) {
        super(type, world);
    }
}
