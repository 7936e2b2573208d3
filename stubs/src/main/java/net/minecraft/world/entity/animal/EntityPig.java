// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.animal.EntityPig (written from the plugin's calls).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;

public class EntityPig extends EntityAnimal {
    public EntityPig(EntityTypes<? extends EntityPig> type, World world) {
        super(type, world);
    }
}
