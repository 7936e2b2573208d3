// Stand-in for the Minecraft 1.20.2 server type net.minecraft.advancements.AdvancementTree (written from the plugin's calls).
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The advancements linked into trees by their parents. */
public class AdvancementTree {
    private final Map<net.minecraft.resources.MinecraftKey, AdvancementNode> nodes = new LinkedHashMap<>();
    private final List<AdvancementNode> roots = new ArrayList<>();

    /** addAll: a child waits for its parent; entries whose parent never comes are left out. */
    public void a(Collection<AdvancementHolder> holders) {
        List<AdvancementHolder> pending = new ArrayList<>(holders);
        boolean added = true;
        while (!pending.isEmpty() && added) {
            added = pending.removeIf(this::tryInsert);
        }
        pending.forEach(h -> System.err.println("Couldn't load advancement " + h.a() + ": parent " + h.b().a().orElse(null) + " is missing"));
    }

    private boolean tryInsert(AdvancementHolder holder) {
        AdvancementNode parent = holder.b().a().map(nodes::get).orElse(null);
        if (parent == null && holder.b().a().isPresent()) return false;
        AdvancementNode node = new AdvancementNode(holder, parent);
        if (parent == null) roots.add(node);
        else parent.addChild(node);
        nodes.put(holder.a(), node);
        return true;
    }

    /** The node for an id, null if absent. */
    public AdvancementNode a(net.minecraft.resources.MinecraftKey id) { return nodes.get(id); }
}
