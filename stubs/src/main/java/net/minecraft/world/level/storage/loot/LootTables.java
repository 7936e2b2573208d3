// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.storage.loot.LootTables (written from the plugin's calls).
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.MinecraftKey;

public final class LootTables {
    /** The empty loot table. */
    public static final MinecraftKey a = new MinecraftKey("empty");

    private LootTables() {}
}
