// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.goal.PathfinderGoalZombieAttack (written from the plugin's calls).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.monster.EntityZombie;

public class PathfinderGoalZombieAttack extends PathfinderGoalMeleeAttack {
    public PathfinderGoalZombieAttack(EntityZombie zombie, double speed, boolean followingTargetEvenIfNotSeen) {
        super(zombie, speed, followingTargetEvenIfNotSeen);
    }
}
