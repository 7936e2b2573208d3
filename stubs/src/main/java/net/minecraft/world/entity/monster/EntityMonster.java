// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.monster.EntityMonster (written from the plugin's calls).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;

/** A hostile mob; also the body of mob kinds the stand-in has no class for. */
public class EntityMonster extends EntityCreature {
    public EntityMonster(EntityTypes<? extends EntityMonster> type, World world) {
        super(type, world);
    }
}
