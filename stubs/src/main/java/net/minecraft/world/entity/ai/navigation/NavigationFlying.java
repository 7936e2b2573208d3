// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.navigation.NavigationFlying (written from the plugin's calls).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.level.World;

/** Flying navigation: also steers up and down. */
public class NavigationFlying extends NavigationAbstract {
    private boolean canOpenDoors, canPassDoors;

    public NavigationFlying(EntityInsentient mob, World world) { super(mob, world); }

    public void b(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
    public void c(boolean canPassDoors) { this.canPassDoors = canPassDoors; }

    @Override
    protected boolean flying() { return true; }
}
