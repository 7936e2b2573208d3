// Stand-in for the Minecraft 1.20.2 server type net.minecraft.advancements.AdvancementHolder (written from the plugin's calls).
package net.minecraft.advancements;

import net.minecraft.resources.MinecraftKey;

public record AdvancementHolder(MinecraftKey a, Advancement b) {
    @Override public boolean equals(Object o) { return o instanceof AdvancementHolder h && h.a.equals(a); }

    @Override public int hashCode() { return a.hashCode(); }

    @Override public String toString() { return a.toString(); }
}
