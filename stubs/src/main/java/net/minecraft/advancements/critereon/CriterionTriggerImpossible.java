// Stand-in for the Minecraft 1.20.2 server type net.minecraft.advancements.critereon.CriterionTriggerImpossible (written from the plugin's calls).
package net.minecraft.advancements.critereon;

import net.minecraft.advancements.CriterionTrigger;

/** A trigger that never fires: only code can award its criterion. */
public class CriterionTriggerImpossible implements CriterionTrigger<CriterionTriggerImpossible.a> {
    public static class a {
    }
}
