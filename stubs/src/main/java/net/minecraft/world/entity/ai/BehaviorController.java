// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.BehaviorController (written from the plugin's calls).
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** An entity's brain: its memories. */
public class BehaviorController<E> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    /** eraseMemory */
    public void b(MemoryModuleType<?> type) { memories.remove(type); }
}
