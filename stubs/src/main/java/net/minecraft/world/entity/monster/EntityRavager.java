// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.monster.EntityRavager (written from the plugin's calls).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.raid.EntityRaider;
import net.minecraft.world.level.World;

public class EntityRavager extends EntityRaider {
    public EntityRavager(EntityTypes<? extends EntityRavager> type, World world) {
        super(type, world);
    }
}
