// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.biome.BiomeBase (written from the plugin's calls).
package net.minecraft.world.level.biome;

public class BiomeBase {
    private final boolean hasPrecipitation;
    private final float temperature, downfall;
    private final TemperatureModifier temperatureModifier;
    private final BiomeFog effects;
    private final BiomeSettingsGeneration generation;
    private final BiomeSettingsMobs mobs;

    /**
     * The fields are copied straight from the builder, unlike Minecraft, which groups
     * precipitation, temperature, its modifier and downfall into climate settings.
     */
    private BiomeBase(a b) {
        this.hasPrecipitation = b.hasPrecipitation;
        this.temperature = b.temperature;
        this.downfall = b.downfall;
        this.temperatureModifier = b.temperatureModifier;
        this.effects = b.effects;
        this.generation = b.generation;
        this.mobs = b.mobs;
    }

    public enum TemperatureModifier { a, b }

    public static class a {
        private boolean hasPrecipitation = true;
        private Float temperature, downfall;
        private TemperatureModifier temperatureModifier = TemperatureModifier.a;
        private BiomeFog effects;
        private BiomeSettingsGeneration generation;
        private BiomeSettingsMobs mobs;

        public a a(boolean hasPrecipitation) { this.hasPrecipitation = hasPrecipitation; return this; }

        public a a(float temperature) { this.temperature = temperature; return this; }

        public a b(float downfall) { this.downfall = downfall; return this; }

        public a a(TemperatureModifier modifier) { this.temperatureModifier = modifier; return this; }

        public a a(BiomeFog effects) { this.effects = effects; return this; }

        public a a(BiomeSettingsGeneration generation) { this.generation = generation; return this; }

        public a a(BiomeSettingsMobs mobs) { this.mobs = mobs; return this; }

        public BiomeBase a() {
            if (temperature == null || downfall == null || effects == null || generation == null || mobs == null)
                throw new IllegalStateException("You are missing parameters to build a proper biome");
            return new BiomeBase(this);
        }
    }
}
