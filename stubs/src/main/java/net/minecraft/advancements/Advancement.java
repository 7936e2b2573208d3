// Stand-in for the Minecraft 1.20.2 server type net.minecraft.advancements.Advancement (written from the plugin's calls).
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.MinecraftKey;

/**
 * Vanilla's advancement also holds rewards and a telemetry flag; this record keeps only parent,
 * display, criteria and requirements.
 */
public record Advancement(Optional<MinecraftKey> a, Optional<AdvancementDisplay> b, Map<String, Criterion<?>> criteria,
                          AdvancementRequirements requirements) {

    /** The advancement builder. */
    public static class SerializedAdvancement {
        private MinecraftKey parent;
        private AdvancementDisplay display;
        private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        private AdvancementRequirements.a strategy = AdvancementRequirements.a.a;

        private SerializedAdvancement() {}

        public static SerializedAdvancement b() { return new SerializedAdvancement(); }

        public SerializedAdvancement a(AdvancementRequirements.a strategy) {
            this.strategy = strategy;
            return this;
        }

        public SerializedAdvancement a(AdvancementDisplay display) {
            this.display = display;
            return this;
        }

        public SerializedAdvancement a(String name, Criterion<?> criterion) {
            if (criteria.putIfAbsent(name, criterion) != null) throw new IllegalArgumentException("Duplicate criterion " + name);
            return this;
        }

        public SerializedAdvancement a(AdvancementHolder parent) {
            this.parent = parent.a();
            return this;
        }

        /** build */
        public AdvancementHolder b(MinecraftKey id) {
            if (criteria.isEmpty()) throw new IllegalStateException(id + ": advancement criteria cannot be empty");
            return new AdvancementHolder(id, new Advancement(Optional.ofNullable(parent), Optional.ofNullable(display),
                    Map.copyOf(criteria), strategy.create(criteria.keySet())));
        }
    }
}
