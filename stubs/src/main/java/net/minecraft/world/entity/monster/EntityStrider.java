// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.monster.EntityStrider (written from the plugin's calls).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.EntityAnimal;
import net.minecraft.world.level.World;

public abstract class EntityStrider extends EntityAnimal {
    protected EntityStrider(EntityTypes<? extends EntityStrider> type, World world) {
        super(type, world);
    }
}
