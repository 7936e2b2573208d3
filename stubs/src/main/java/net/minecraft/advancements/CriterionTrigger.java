// Stand-in for the Minecraft 1.20.2 server type net.minecraft.advancements.CriterionTrigger (written from the plugin's calls).
package net.minecraft.advancements;

public interface CriterionTrigger<T> {
}
