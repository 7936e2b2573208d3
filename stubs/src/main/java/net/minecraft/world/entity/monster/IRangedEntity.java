// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.monster.IRangedEntity (written from the plugin's calls).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityLiving;

public interface IRangedEntity {
    /** performRangedAttack */
    void a(EntityLiving target, float power);
}
