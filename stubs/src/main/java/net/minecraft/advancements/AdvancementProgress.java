// Stand-in for the Minecraft 1.20.2 server type net.minecraft.advancements.AdvancementProgress (written from the plugin's calls).
package net.minecraft.advancements;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;

/** One player's progress on one advancement: when each criterion was obtained. */
public class AdvancementProgress {
    private final AdvancementRequirements requirements;
    private final Map<String, Instant> obtained = new LinkedHashMap<>();

    public AdvancementProgress(AdvancementRequirements requirements) {
        this.requirements = requirements;
    }

    /** isDone */
    public boolean a() { return requirements.a(obtained::containsKey); }

    /** grantProgress: false if the criterion is unknown or already obtained. */
    public boolean a(String criterion) {
        if (requirements.requirements().stream().noneMatch(g -> g.contains(criterion))) return false;
        return obtained.putIfAbsent(criterion, Instant.now()) == null;
    }
}
