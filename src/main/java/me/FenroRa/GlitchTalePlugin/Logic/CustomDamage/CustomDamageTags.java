/*
 * Lists custom damage tag keys named glitchtale:<lowercase constant>, so KINDNESS_DESTROY gives
 * glitchtale:kindness_destroy; CustomDamageManager registers each one.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomDamage;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public enum CustomDamageTags {

    MAGIC,
    DETERMINATION,
    KINDNESS_DESTROY;

    private final TagKey<DamageType> key;

    CustomDamageTags() {
        this.key = TagKey.a(Registries.p, new MinecraftKey("glitchtale", name().toLowerCase()));
    }

    public TagKey<DamageType> getKey() {
        return key;
    }
}
