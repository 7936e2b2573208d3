// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.damagesource.DamageSource (written from the plugin's calls).
package net.minecraft.world.damagesource;

import net.kyori.adventure.text.Component;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityLiving;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity direct;
    private final Entity causing;

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    public DamageSource(Holder<DamageType> type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    /** direct entity (the projectile or the attacker itself) */
    public Entity c() { return direct; }

    /** causing entity (the attacker) */
    public Entity d() { return causing; }

    public boolean a(TagKey<DamageType> tag) { return type.a(tag); }

    public boolean a(ResourceKey<DamageType> key) { return type.a(key); }

    public DamageType type() { return type.a(); }

    /**
     * As in vanilla: "death.attack.<msgId>" with the victim's and the attacker's names; with no attacker, the
     * ".player" form naming who last hurt the victim, if anyone did, else the victim's name alone.
     */
    public Component deathMessage(EntityLiving victim) {
        String key = "death.attack." + type().a();
        Component name = Component.text(victim.getBukkitEntity().getName());
        Entity by = causing != null ? causing : direct;
        if (by != null) return Component.translatable(key, name, Component.text(by.getBukkitEntity().getName()));
        EntityLiving credit = victim.killer != null ? victim.killer : victim.eg();
        if (credit != null) return Component.translatable(key + ".player", name, Component.text(credit.getBukkitEntity().getName()));
        return Component.translatable(key, name);
    }
}
