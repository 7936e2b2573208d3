// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.animal.EntityAnimal (written from the plugin's calls).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;

public abstract class EntityAnimal extends EntityCreature {
    protected EntityAnimal(EntityTypes<? extends EntityAnimal> type, World world) {
        super(type, world);
    }
}
