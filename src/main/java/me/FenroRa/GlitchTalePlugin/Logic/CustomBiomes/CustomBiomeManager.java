/*
 * Adds a biome for every trait to the server's biome registry and rewrites outgoing chunk packets
 * so their biome data shows the active trait's biome. The first getManager call runs the
 * constructor, which unlocks the registry, registers each CustomBiome, stores a per-trait biome
 * container in palettedBiomeMap, relocks the registry and installs a ProtocolLib listener on chunk
 * packets. changeTraitedSky sets the shared volatile trait and resends chunks near each player.
 * The listener reads that trait, serialises the server chunk's sections again with the trait's
 * container and swaps the bytes into the packet's buffer field.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomBiomes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.mojang.serialization.Lifecycle;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ClientSideUtil;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryMaterials;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.game.ClientboundLevelChunkPacketData;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.chunk.Chunk;
import net.minecraft.world.level.chunk.ChunkSection;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.DataPaletteBlock;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R2.CraftChunk;
import org.bukkit.craftbukkit.v1_20_R2.CraftServer;

/*
    We are going to be changing the sky!
    1. On start up add a server biome for every trait.
    2. Create a paletted container for every biome we have registered (this CustomBiomeManager#palettedBiomeMap)
    3. For every chunk data packet sent while a trait sky is active, replace the biome info!
 */
public class CustomBiomeManager {

    /**
     * Created lazily by getManager, so the constructor's registration and listener setup run on
     * the first call only.
     */
    private static CustomBiomeManager manager;
    public static CustomBiomeManager getManager() {
        if (manager == null) manager = new CustomBiomeManager();
        return manager;
    }
    private final RegistryMaterials<BiomeBase> biomeRegistry;

    private final Map<Trait, DataPaletteBlock<Holder<BiomeBase>>> palettedBiomeMap = new HashMap<>();

    /**
     * Null means no rewriting: the listener returns early. The field is volatile because
     * changeTraitedSky writes it and the listener reads it, possibly on another thread.
     */
    private volatile Trait currentTraitSky = null;

    private CustomBiomeManager() {
        this.biomeRegistry = (RegistryMaterials<BiomeBase>) ((CraftServer) Bukkit.getServer()).getServer().aW().a().d(Registries.ap);
        registerCustomBiomes();
        startPacketListener();
    }

    // Reflection needed to change the biome registry status to unfrozen so we can later re-freeze it.
    private void unlockOrLockRegistry(boolean locked) {
        try {
            // Writes the value straight into the registry's field "l"; registerCustomBiomes passes
            // false before adding biomes and true after. A failed lookup is caught and leaves the
            // field unchanged.
            var frozen = biomeRegistry.getClass().getDeclaredField("l");
            frozen.setAccessible(true);
            frozen.set(biomeRegistry, locked);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    private void resetUnregisteredHolders() {
        try {
            var unregisteredIntrusiveHolders = biomeRegistry.getClass().getDeclaredField("m");
            unregisteredIntrusiveHolders.setAccessible(true);
            unregisteredIntrusiveHolders.set(biomeRegistry, new HashMap<>());
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    private void registerCustomBiomes() {
        unlockOrLockRegistry(false);
        resetUnregisteredHolders();
        for (Trait trait : Trait.values()) {
            CustomBiome customBiome = new CustomBiome(trait);
            biomeRegistry.f(customBiome.getBiome());
            biomeRegistry.a(customBiome.getResourceKey(), customBiome.getBiome(), Lifecycle.stable());
            // The container is built from the holder just registered under the trait's key, so the
            // registration on the line above must come first.
            palettedBiomeMap.put(trait, new DataPaletteBlock<Holder<BiomeBase>>(biomeRegistry.t(),
                    biomeRegistry.f(customBiome.getResourceKey()), DataPaletteBlock.d.e, null));
        }
        unlockOrLockRegistry(true);
    }

    public void changeTraitedSky(@Nullable Trait trait) {
        // Set before resending so chunk packets intercepted from now on use the new trait; null
        // lets resent chunks go out with their real biomes.
        currentTraitSky = trait;
        // Resend the chunks around every online player.
        Bukkit.getOnlinePlayers().forEach((player -> {
            Collection<Chunk> chunks = getChunksInRadius(player.getChunk());
            chunks.forEach(chunk -> ClientSideUtil.sendPacket(player, new ClientboundLevelChunkWithLightPacket(chunk, chunk.F().s_(), null, null, true)));
        }));
    }

    private Collection<Chunk> getChunksInRadius(org.bukkit.Chunk origin) {
        // Covers (2 * 10 + 1)^2 = 441 chunks; for an origin at chunk (3, -2), x runs from -7 to 13
        // and z from -12 to 8, inclusive.
        int radius = 10;
        Collection<Chunk> chunks = new ArrayList<>();

        int minX = origin.getX() - radius;
        int minZ = origin.getZ() - radius;

        int maxX = origin.getX() + radius;
        int maxZ = origin.getZ() + radius;

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                chunks.add((Chunk) ((CraftChunk) origin.getWorld().getChunkAt(x, z)).getHandle(ChunkStatus.n));
            }
        }
        return chunks;
    }

    private void startPacketListener() {
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(GlitchTalePlugin.getInstance(), PacketType.Play.Server.MAP_CHUNK) {
            @Override
            public void onPacketSending(PacketEvent event) {
                // Reading the volatile field once makes the null check and the map lookup use the
                // same trait even if changeTraitedSky runs meanwhile.
                Trait sky = currentTraitSky;
                if (sky == null) return;
                DataPaletteBlock<Holder<BiomeBase>> biomes = palettedBiomeMap.get(sky);
                if (biomes == null) return;
                if (event.getPacket().getHandle() instanceof ClientboundLevelChunkWithLightPacket chunkPacket) {
                    // Get actual minecraft chunk server side!
                    Chunk chunk = (Chunk) ((CraftChunk) event.getPlayer().getWorld().getChunkAt(chunkPacket.a(), chunkPacket.c())).getHandle(ChunkStatus.n);
                    // The packet's own bytes are not parsed; the sections come from the server
                    // chunk at the packet's coordinates in the player's world and are serialised
                    // anew.
                    ChunkSection[] sections = chunk.d().clone();
                    createNewBuffer(sections, chunkPacket.d(), biomes);
                }
            }
        });
    }

    private void replaceBuffer(ClientboundLevelChunkPacketData original, byte[] toReplace) {
        try {
            var buffer = original.getClass().getDeclaredField("c"); // "c" is the buffer field in the packet.
            buffer.setAccessible(true);
            buffer.set(original, toReplace);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private int calculateNewBufferSize(ChunkSection[] sections, DataPaletteBlock<Holder<BiomeBase>> biomes) {
        // Must count exactly the bytes extractAndReplaceChunkData writes; three sections with
        // 100-byte block states and a 10-byte biome container give 3 * (2 + 100 + 10) = 336.
        int size = 0;
        for (ChunkSection section : sections) {
            size += 2; // 2 Bytes for the "short" block count data
            size += section.h().c(); // Size for blockstates
            size += biomes.c(); // Overwrite size for biomes
        }
        return size;
    }

    private void createNewBuffer(ChunkSection[] sections, ClientboundLevelChunkPacketData packetData,
                                 DataPaletteBlock<Holder<BiomeBase>> biomes) {
        byte[] buffer = new byte[calculateNewBufferSize(sections, biomes)];
        // A wrapped array starts with its writer index at the array's end, so it is reset to 0 for
        // the writes to fill the array from the start.
        var byteBuf = Unpooled.wrappedBuffer(buffer);
        byteBuf.writerIndex(0);
        extractAndReplaceChunkData(new PacketDataSerializer(byteBuf), sections, biomes);
        replaceBuffer(packetData, buffer);
    }

    private int getNonEmptyBlockCount(ChunkSection section) {
        short blockCount = 0;
        try {
            var count = section.getClass().getDeclaredField("f");
            count.setAccessible(true);
            // If the field cannot be read, the stack trace is printed and 0 is written as the
            // count.
            blockCount = count.getShort(section);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return blockCount;
    }

    // Overwrite buffer data for chunks with the new biome data.
    public void extractAndReplaceChunkData(PacketDataSerializer friendlyByteBuf, ChunkSection[] sections,
                                           DataPaletteBlock<Holder<BiomeBase>> biomes) {
        for (ChunkSection section : sections) {
            // The per-section order matches calculateNewBufferSize: the count, then the block
            // states, then the trait's biome container in place of the section's own biomes.
            friendlyByteBuf.writeShort(getNonEmptyBlockCount(section));
            section.h().write(friendlyByteBuf, null, 0);
            biomes.write(friendlyByteBuf, null, 0);
        }
    }
}
