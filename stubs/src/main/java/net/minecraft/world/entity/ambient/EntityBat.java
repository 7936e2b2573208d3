// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ambient.EntityBat (written from the plugin's calls).
package net.minecraft.world.entity.ambient;

import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;

public abstract class EntityBat extends EntityInsentient {
    protected EntityBat(EntityTypes<? extends EntityBat> type, World world) {
        super(type, world);
    }
}
