// Stand-in for the Minecraft 1.20.2 server type net.minecraft.server.MinecraftServer (written from the plugin's calls).
package net.minecraft.server;

import com.mojang.serialization.Lifecycle;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.IRegistryCustom;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.RegistryMaterials;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.biome.BiomeBase;
import org.bukkit.craftbukkit.v1_20_R2.CraftServer;

/** Holds the registries (damage types, biomes, enchantments), the advancement data and each player's advancement progress. */
public class MinecraftServer {
    public final CraftServer server;
    public final ReloadableResources at = new ReloadableResources(new DataPackResources());
    private final LayeredRegistryAccess registries;
    private final Map<UUID, Map<MinecraftKey, AdvancementProgress>> progress = new HashMap<>();

    public MinecraftServer(CraftServer server) {
        this.server = server;
        IRegistryCustom access = new IRegistryCustom();
        RegistryMaterials<DamageType> damageTypes = new RegistryMaterials<>(Registries.p, Lifecycle.stable());
        DamageTypes.ALL.forEach((key, type) -> damageTypes.a(key, type, Lifecycle.stable()));
        damageTypes.freeze();
        access.add(Registries.p, damageTypes);
        RegistryMaterials<BiomeBase> biomes = new RegistryMaterials<>(Registries.ap, Lifecycle.stable());
        biomes.freeze();
        access.add(Registries.ap, biomes);
        access.add(Registries.r, BuiltInRegistries.g);
        registries = new LayeredRegistryAccess(access);
    }

    /** registries */
    public LayeredRegistryAccess aV() { return registries; }

    /** registryAccess, as the biome and enchantment managers reach it */
    public LayeredRegistryAccess aW() { return registries; }

    /** Internal: a player's advancement progress by advancement id, kept for the server's lifetime. */
    public Map<MinecraftKey, AdvancementProgress> advancementProgress(UUID player) {
        return progress.computeIfAbsent(player, id -> new LinkedHashMap<>());
    }

    public record ReloadableResources(DataPackResources b) {
    }
}
