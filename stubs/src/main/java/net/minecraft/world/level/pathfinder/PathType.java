// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.pathfinder.PathType (written from the plugin's calls).
package net.minecraft.world.level.pathfinder;

/** a blocked, b open, c walkable, j water; with the default pathfinding malus. */
public enum PathType {
    a(-1), b(0), c(0), j(8);

    public final float malus;

    PathType(float malus) { this.malus = malus; }
}
