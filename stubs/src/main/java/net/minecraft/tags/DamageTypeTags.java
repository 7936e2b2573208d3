// Stand-in for the Minecraft 1.20.2 server type net.minecraft.tags.DamageTypeTags (written from the plugin's calls).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.damagesource.DamageType;

/**
 * Declares only eight damage type tags, while the game's own DamageTypeTags declares many more.
 */
public interface DamageTypeTags {
    TagKey<DamageType> a = create("damages_helmet");
    TagKey<DamageType> b = create("bypasses_armor");
    TagKey<DamageType> c = create("bypasses_shield");
    TagKey<DamageType> d = create("bypasses_invulnerability");
    TagKey<DamageType> e = create("bypasses_cooldown");
    TagKey<DamageType> f = create("bypasses_effects");
    TagKey<DamageType> g = create("bypasses_resistance");
    TagKey<DamageType> h = create("bypasses_enchantments");

    private static TagKey<DamageType> create(String name) {
        return TagKey.a(Registries.p, new MinecraftKey(name));
    }
}
