// Stand-in for the Minecraft 1.20.2 server type net.minecraft.core.registries.Registries (written from the plugin's calls).
package net.minecraft.core.registries;

import net.minecraft.core.IRegistry;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.BiomeBase;

/**
 * Only three registry keys exist here; vanilla declares one for every registry.
 */
public final class Registries {
    public static final ResourceKey<IRegistry<DamageType>> p = ResourceKey.a(new MinecraftKey("damage_type"));
    public static final ResourceKey<IRegistry<Enchantment>> r = ResourceKey.a(new MinecraftKey("enchantment"));
    public static final ResourceKey<IRegistry<BiomeBase>> ap = ResourceKey.a(new MinecraftKey("worldgen/biome"));

    private Registries() {}
}
