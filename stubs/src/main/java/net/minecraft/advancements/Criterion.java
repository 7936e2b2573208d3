// Stand-in for the Minecraft 1.20.2 server type net.minecraft.advancements.Criterion (written from the plugin's calls).
package net.minecraft.advancements;

public record Criterion<T>(CriterionTrigger<T> a, T b) {
}
