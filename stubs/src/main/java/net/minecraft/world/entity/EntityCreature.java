// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.EntityCreature (written from the plugin's calls).
package net.minecraft.world.entity;

import net.minecraft.world.level.World;

public abstract class EntityCreature extends EntityInsentient {
    protected EntityCreature(EntityTypes<? extends EntityCreature> type, World world) {
        super(type, world);
    }
}
