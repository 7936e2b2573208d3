// Stand-in for the Minecraft 1.20.2 server type net.minecraft.advancements.AdvancementRequirements (written from the plugin's calls).
package net.minecraft.advancements;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/** Groups of criteria: every group needs at least one of its criteria done. */
public record AdvancementRequirements(List<List<String>> requirements) {
    public boolean a(Predicate<String> done) {
        if (requirements.isEmpty()) return false;
        return requirements.stream().allMatch(group -> group.stream().anyMatch(done));
    }

    /** How the criteria of an advancement become requirements. */
    public interface a {
        /** All criteria are needed. */
        a a = criteria -> new AdvancementRequirements(criteria.stream().map(List::of).toList());
        /** Any one criterion is enough. */
        a b = criteria -> new AdvancementRequirements(List.of(List.copyOf(criteria)));

        AdvancementRequirements create(Collection<String> criteria);
    }
}
