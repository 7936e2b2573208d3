// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.navigation.Navigation (written from the plugin's calls).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.level.World;

/** Ground navigation. */
public class Navigation extends NavigationAbstract {
    public Navigation(EntityInsentient mob, World world) { super(mob, world); }
}
