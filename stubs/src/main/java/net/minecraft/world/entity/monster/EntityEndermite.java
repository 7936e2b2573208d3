// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.monster.EntityEndermite (written from the plugin's calls).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;

public class EntityEndermite extends EntityMonster {
    public EntityEndermite(EntityTypes<? extends EntityEndermite> type, World world) {
        super(type, world);
    }
}
