// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.animal.EntityChicken (written from the plugin's calls).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;

public class EntityChicken extends EntityAnimal {
    public EntityChicken(EntityTypes<? extends EntityChicken> type, World world) {
        super(type, world);
    }
}
