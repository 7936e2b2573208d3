// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.boss.wither.EntityWither (written from the plugin's calls).
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.EntityMonster;
import net.minecraft.world.level.World;

public class EntityWither extends EntityMonster {
    public EntityWither(EntityTypes<? extends EntityWither> type, World world) {
        super(type, world);
    }
}
