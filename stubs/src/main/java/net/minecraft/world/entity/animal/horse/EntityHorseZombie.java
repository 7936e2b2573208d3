// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.animal.horse.EntityHorseZombie (written from the plugin's calls).
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.EntityAnimal;
import net.minecraft.world.level.World;

public class EntityHorseZombie extends EntityAnimal {
    public EntityHorseZombie(EntityTypes<? extends EntityHorseZombie> type, World world) {
        super(type, world);
    }
}
