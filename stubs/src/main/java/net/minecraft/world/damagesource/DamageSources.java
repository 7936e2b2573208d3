// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.damagesource.DamageSources (written from the plugin's calls).
package net.minecraft.world.damagesource;

import net.minecraft.core.IRegistry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    private final IRegistry<DamageType> registry;

    public DamageSources(IRegistry<DamageType> registry) { this.registry = registry; }

    public DamageSource a(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(registry.f(key), direct, causing);
    }

    /** generic */
    public DamageSource n() { return a(DamageTypes.n, null, null); }
}
