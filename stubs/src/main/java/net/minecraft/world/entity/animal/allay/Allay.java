// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.animal.allay.Allay (written from the plugin's calls).
package net.minecraft.world.entity.animal.allay;

import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;

public class Allay extends EntityCreature {
    public Allay(EntityTypes<? extends Allay> type, World world) {
        super(type, world);
    }
}
