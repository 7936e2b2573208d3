// Stand-in for the Minecraft 1.20.2 server type net.minecraft.server.AdvancementDataWorld (written from the plugin's calls).
package net.minecraft.server;

import com.google.common.collect.ImmutableMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.resources.MinecraftKey;

/** The server's advancements: every holder by id (field c) and the tree they form. */
public class AdvancementDataWorld {
    public Map<MinecraftKey, AdvancementHolder> c = ImmutableMap.of();
    private final AdvancementTree tree = new AdvancementTree();

    public AdvancementTree a() { return tree; }
}
