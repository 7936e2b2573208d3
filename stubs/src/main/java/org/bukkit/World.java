// Stand-in for the Paper 1.20.2 API type org.bukkit.World (written from the plugin's calls).
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();
    Environment getEnvironment();
    int getMinHeight();
    int getMaxHeight();
    Location getSpawnLocation();
    boolean isClearWeather();
    boolean isPiglinSafe();
    List<Player> getPlayers();
    List<Entity> getEntities();
    /** Entities whose position lies in the box of half-sizes x/y/z around the location. */
    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);
    Block getBlockAt(int x, int y, int z);
    Chunk getChunkAt(int x, int z);
    Biome getBiome(Location location);

    <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function);
    Item dropItemNaturally(Location location, ItemStack item);
    boolean createExplosion(Entity source, Location loc, float power, boolean setFire, boolean breakBlocks);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, T data);
    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data);
    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data, boolean force);

    void playSound(Location location, Sound sound, float volume, float pitch);
    void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch);
    void playSound(Location location, String sound, SoundCategory category, float volume, float pitch);

    enum Environment { NORMAL, NETHER, THE_END }
}
