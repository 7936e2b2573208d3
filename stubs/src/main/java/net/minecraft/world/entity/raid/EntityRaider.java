// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.raid.EntityRaider (written from the plugin's calls).
package net.minecraft.world.entity.raid;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.EntityMonster;
import net.minecraft.world.level.World;

public abstract class EntityRaider extends EntityMonster {
    protected EntityRaider(EntityTypes<? extends EntityRaider> type, World world) {
        super(type, world);
    }
}
