// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.monster.EntityZombie (written from the plugin's calls).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.World;

public class EntityZombie extends EntityMonster {
    public EntityZombie(EntityTypes<? extends EntityZombie> type, World world) {
        super(type, world);
    }

    private boolean shouldBurnInDay = true;

    /** Paper */
    public void setShouldBurnInDay(boolean shouldBurnInDay) { this.shouldBurnInDay = shouldBurnInDay; }
}
