// Stand-in for the Minecraft 1.20.2 server type net.minecraft.core.registries.BuiltInRegistries (written from the plugin's calls).
package net.minecraft.core.registries;

import com.mojang.serialization.Lifecycle;
import net.minecraft.core.RegistryMaterials;
import net.minecraft.world.item.enchantment.Enchantment;

public final class BuiltInRegistries {
    /** The enchantment registry; frozen like every built-in registry once the server is up. */
    public static final RegistryMaterials<Enchantment> g = new RegistryMaterials<>(Registries.r, Lifecycle.stable());

    static { g.freeze(); }

    private BuiltInRegistries() {}
}
