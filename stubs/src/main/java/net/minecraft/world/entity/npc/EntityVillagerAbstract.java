// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.npc.EntityVillagerAbstract (written from the plugin's calls).
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;

public abstract class EntityVillagerAbstract extends EntityCreature {
    protected EntityVillagerAbstract(EntityTypes<? extends EntityVillagerAbstract> type, World world) {
        super(type, world);
    }
}
