/*
 * Builds one biome per soul trait, tinted with that trait's colour, and supplies it with the
 * registry key it is registered under. The constructor copies the trait's colour, lower-cased name
 * and RGB channels into fields before calling generateBiome, which reads them, so those
 * assignments must stay ahead of that call.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomBiomes;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.Music;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.biome.BiomeFog;
import net.minecraft.world.level.biome.BiomeParticles;
import net.minecraft.world.level.biome.BiomeSettingsGeneration;
import net.minecraft.world.level.biome.BiomeSettingsMobs;

import org.bukkit.Color;
import org.joml.Vector3f;

public class CustomBiome {

    private final int color;
    private final BiomeBase biome;
    private final String name;
    private final int red;
    private final int green;
    private final int blue;

    public CustomBiome(Trait trait) {
        this.color = trait.getColor();
        this.name = trait.name().toLowerCase();
        Color bukkit = trait.getBukkitColor();
        red = bukkit.getRed();
        green = bukkit.getGreen();
        blue = bukkit.getBlue();
        biome = generateBiome();
    }

    private BiomeBase generateBiome() {
        BiomeBase.a builder = new BiomeBase.a();

        BiomeFog.a specialEffectBuilder = new BiomeFog.a();
        // The dust particle starts at the trait colour scaled to 0..1 per channel, so a red of 255
        // becomes 1.0 and 128 about 0.502, and fades to black at size 1.0, with 0.01 passed as the
        // particle probability.
        specialEffectBuilder.d(0).a(color)
                .b(0).c(color)
                .a((Music)null)
                .a(new BiomeParticles(new DustColorTransitionOptions(new Vector3f(red/255f, green/255f, blue/255f),
                        new Vector3f(0, 0, 0), 1.0f), 0.01f))
                .f(9470285)
                .e(10387789);

        builder.a(BiomeSettingsGeneration.a)
                .b(0.0f)
                .a(0.0f)
                .a(false)
                .a(BiomeBase.TemperatureModifier.a)
                .a(BiomeSettingsMobs.b)
                .a(specialEffectBuilder.a());

        return builder.a();
    }

    public BiomeBase getBiome() {
        return biome;
    }

    public ResourceKey<BiomeBase> getResourceKey() {
        // A new key is built on each call under namespace glitchtale with path "hate" plus the
        // lower-cased trait name, so a trait FOO gives glitchtale:hatefoo; registration and later
        // lookup rely on calls producing equal keys.
        return ResourceKey.a(Registries.ap, new MinecraftKey("glitchtale", "hate" + name));
    }
}
