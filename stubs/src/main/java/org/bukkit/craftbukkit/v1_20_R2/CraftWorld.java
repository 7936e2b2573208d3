// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.CraftWorld (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.BlockPosition;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.EntityItem;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_20_R2.block.CraftBlock;
import org.bukkit.craftbukkit.v1_20_R2.block.CraftBlockState;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;

/** The Bukkit view of a WorldServer. */
public class CraftWorld implements World {
    private final WorldServer world;
    /** block states with data of their own (hopper and chest inventories, brushable loot), by position */
    public final Map<BlockPosition, CraftBlockState> states = new HashMap<>();
    private boolean storm;

    public CraftWorld(WorldServer world) {
        this.world = world;
        world.setWorld(this);
    }

    public WorldServer getHandle() { return world; }

    /** Internal (console): rain starts or stops after a WeatherChangeEvent, which may cancel it. */
    public void setStorm(boolean storm) {
        if (storm == this.storm) return;
        WeatherChangeEvent event = new WeatherChangeEvent(this, storm);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        this.storm = storm;
        Out.print("console", "weather", storm ? "rain" : "clear");
    }

    @Override public String getName() { return world.name; }
    /**
     * The environment, height limits, spawn point, piglin safety and biome are fixed values in
     * this stub, whereas CraftBukkit reads them from the world's dimension type, saved spawn and
     * generated biomes.
     */
    @Override public Environment getEnvironment() { return Environment.NORMAL; }
    @Override public int getMinHeight() { return -64; }
    @Override public int getMaxHeight() { return 320; }
    @Override public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }
    @Override public boolean isClearWeather() { return !storm; }
    @Override public boolean isPiglinSafe() { return false; }
    @Override public Biome getBiome(Location location) { return Biome.PLAINS; }
    @Override public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }
    @Override public Chunk getChunkAt(int x, int z) { return new CraftChunk(this, x, z); }

    @Override
    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (EntityPlayer p : world.players()) players.add(p.getBukkitEntity());
        return players;
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> list = new ArrayList<>();
        for (net.minecraft.world.entity.Entity e : world.entities()) list.add(e.getBukkitEntity());
        return list;
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location l, double x, double y, double z) {
        net.minecraft.world.phys.AxisAlignedBB box = new net.minecraft.world.phys.AxisAlignedBB(l.getX() - x, l.getY() - y, l.getZ() - z, l.getX() + x, l.getY() + y, l.getZ() + z);
        List<Entity> list = new ArrayList<>();
        for (net.minecraft.world.entity.Entity e : world.a(net.minecraft.world.entity.Entity.class, box, e -> true)) list.add(e.getBukkitEntity());
        return list;
    }

    /** Makes the entity behind the Bukkit type, lets the consumer set it up, then adds it to the world. */
    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function) {
        EntityType type = null;
        for (EntityType t : EntityType.values()) if (t.getEntityClass() == clazz) type = t;
        if (type == null) throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
        net.minecraft.world.entity.Entity handle = EntityTypes.of(type).a(world);
        handle.b(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        handle.spawnReason = CreatureSpawnEvent.SpawnReason.CUSTOM;
        T entity = clazz.cast(handle.getBukkitEntity());
        if (function != null) function.accept(entity);
        world.b(handle);
        return entity;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        EntityItem handle = EntityTypes.ad.a(world);
        handle.item = CraftItemStack.asNMSCopy(item);
        handle.pickupDelay = 10;
        // The item is placed exactly at the location, with none of the random offset CraftBukkit
        // gives a natural drop.
        handle.e(location.getX(), location.getY(), location.getZ());
        world.b(handle);
        return (Item) handle.getBukkitEntity();
    }

    /** Damages the living entities nearby; if it breaks blocks, the solid ones within the power as a radius turn to air (nothing is set on fire). */
    @Override
    public boolean createExplosion(Entity source, Location loc, float power, boolean setFire, boolean breakBlocks) {
        world.explode(source == null ? null : ((CraftEntity) source).getHandle(), loc.getX(), loc.getY(), loc.getZ(), power);
        if (!breakBlocks) return true;
        int broken = 0, r = (int) Math.ceil(power);
        for (int x = loc.getBlockX() - r; x <= loc.getBlockX() + r; x++)
            for (int y = loc.getBlockY() - r; y <= loc.getBlockY() + r; y++)
                for (int z = loc.getBlockZ() - r; z <= loc.getBlockZ() + r; z++) {
                    Block block = getBlockAt(x, y, z);
                    if (block.getType().isSolid() && block.getLocation().add(0.5, 0.5, 0.5).distanceSquared(loc) <= power * power) {
                        block.setType(Material.AIR);
                        broken++;
                    }
                }
        if (broken > 0) Out.print("console", "explosion", broken + " blocks broken around " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ());
        return true;
    }

    // Particles are only accepted; sounds are printed for the players within earshot (16 blocks times the volume).
    @Override public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, double extra) { }
    @Override public <T> void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, T data) { }
    @Override public <T> void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, double extra, T data) { }
    @Override public <T> void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, double extra, T data, boolean force) { }

    /**
     * Pitch and category are ignored here, while CraftBukkit sends both to the listening clients.
     */
    @Override public void playSound(Location location, Sound sound, float volume, float pitch) { hear(location, sound.name(), volume); }
    @Override public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) { hear(location, sound.name(), volume); }
    @Override public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) { hear(location, sound, volume); }

    private void hear(Location location, String sound, float volume) {
        double range = 16 * Math.max(1, volume);
        for (Player p : getPlayers()) if (p.getLocation().distanceSquared(location) <= range * range) Out.print(p.getName(), "sound", sound);
    }

    @Override
    public String toString() { return "CraftWorld{name=" + world.name + "}"; }
}
