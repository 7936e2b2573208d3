/*
 * Defines the plugin's damage types. Each constant has a glitchtale resource key built from its
 * name, a DamageType with its own death message id, and a fixed set of tag keys.
 * CustomDamageManager registers them and fills the shared registry field, which every getSource
 * call reads.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomDamage;

import net.minecraft.core.IRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageEffects;
import net.minecraft.world.damagesource.DamageScaling;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DeathMessageType;
import net.minecraft.world.entity.Entity;

public enum CustomDamage {
    SHARP_STRING("sliced", CustomDamageTags.MAGIC.getKey()),
    TENTACLE("tentacle", CustomDamageTags.MAGIC.getKey()),
    SPECIAL_HELL("specialhell", CustomDamageTags.MAGIC.getKey(), CustomDamageTags.DETERMINATION.getKey(), DamageTypeTags.g, DamageTypeTags.f, DamageTypeTags.c, DamageTypeTags.h, DamageTypeTags.b),

    INVERSION("inversion", DamageTypeTags.c, DamageTypeTags.f, DamageTypeTags.e, DamageTypeTags.b, DamageTypeTags.d, DamageTypeTags.h, DamageTypeTags.g),
    MAGIC_EXHAUSTION("magicranout", DamageTypeTags.c, DamageTypeTags.f, DamageTypeTags.e, DamageTypeTags.b, DamageTypeTags.d, DamageTypeTags.h, DamageTypeTags.g);


    /**
     * This stays null until CustomDamageManager is first built, and any getSource call before that
     * throws a NullPointerException.
     */
    static IRegistry<DamageType> registry;

    private final ResourceKey<DamageType> key;
    private final DamageType type;
    private final TagKey<DamageType>[] tags;

    @SafeVarargs
    CustomDamage(String deathMsg, TagKey<DamageType>... tags) {
        // The key path comes from the constant name, not from the death message. For example,
        // MAGIC_EXHAUSTION gives glitchtale:magic_exhaustion, while its message id is
        // "magicranout".
        key = ResourceKey.a(Registries.p, new MinecraftKey("glitchtale", name().toLowerCase()));
        type = new DamageType(deathMsg, DamageScaling.a, 0.1f, DamageEffects.a, DeathMessageType.a);
        this.tags = tags;
    }

    public DamageSource getSource() {
        return new DamageSource(registry.f(key));
    }

    /**
     * This passes the source entity before the attacker to the DamageSource constructor, which is
     * the reverse of this method's parameter order.
     */
    public DamageSource getSource(Entity attacker, Entity source) {
        return new DamageSource(registry.f(key), source, attacker);
    }

    public DamageSource getSource(Entity attacker) {
        return getSource(attacker, attacker);
    }

    public ResourceKey<DamageType> getKey() {
        return key;
    }

    public DamageType getType() {
        return type;
    }

    /**
     * Returns the stored array itself, so a caller's changes alter what later reads see.
     */
    public TagKey<DamageType>[] getTags() {
        return tags;
    }
}
