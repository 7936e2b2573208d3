// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.memory.MemoryModuleType (written from the plugin's calls).
package net.minecraft.world.entity.ai.memory;

import java.util.UUID;

public class MemoryModuleType<U> {
    /** liked player */
    public static final MemoryModuleType<UUID> aL = new MemoryModuleType<>();
}
