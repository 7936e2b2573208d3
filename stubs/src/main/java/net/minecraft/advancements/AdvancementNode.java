// Stand-in for the Minecraft 1.20.2 server type net.minecraft.advancements.AdvancementNode (written from the plugin's calls).
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;

public class AdvancementNode {
    private final AdvancementHolder holder;
    /**
     * Unlike vanilla's node, this one offers no getter for its parent.
     */
    private final AdvancementNode parent;
    private final List<AdvancementNode> children = new ArrayList<>();

    public AdvancementNode(AdvancementHolder holder, AdvancementNode parent) {
        this.holder = holder;
        this.parent = parent;
    }

    public AdvancementHolder a() { return holder; }

    public List<AdvancementNode> c() { return children; }

    void addChild(AdvancementNode child) { children.add(child); }
}
