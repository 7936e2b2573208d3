// Stand-in for the Minecraft 1.20.2 server type net.minecraft.server.level.WorldServer (written from the plugin's calls).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPosition;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.World;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R2.CraftServer;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.bukkit.event.entity.CreatureSpawnEvent;

/** A flat world: stone below y=64, air from 64 up, plus the blocks set since; and its entities, ticked by tick(). */
public class WorldServer extends World {
    private final CraftServer server;
    public final String name;
    private CraftWorld world;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPosition, Material> blocks = new HashMap<>();

    public WorldServer(CraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    /** Internal: every entity's tick (l()), then the removed ones leave. */
    public void tick() {
        for (Entity e : new ArrayList<>(entities.values())) if (!e.dG()) e.l();
        entities.values().removeIf(Entity::dG);
    }

    @Override
    public boolean b(Entity entity) {
        if (entity.dG() || entity.dL() != this) return false;
        if (entity.spawnReason == null) entity.spawnReason = CreatureSpawnEvent.SpawnReason.DEFAULT;
        entities.put(entity.ah(), entity);
        return true;
    }

    @Override
    public List<Entity> entities() {
        List<Entity> list = new ArrayList<>();
        for (Entity e : entities.values()) if (!e.dG()) list.add(e);
        return list;
    }

    public Entity entity(int id) {
        Entity e = entities.get(id);
        return e == null || e.dG() ? null : e;
    }

    public List<EntityPlayer> players() {
        List<EntityPlayer> list = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof EntityPlayer p) list.add(p);
        return list;
    }

    @Override
    public Material getType(int x, int y, int z) {
        Material m = blocks.get(new BlockPosition(x, y, z));
        return m != null ? m : y < 64 ? Material.STONE : Material.AIR;
    }

    public void setType(int x, int y, int z, Material material) { blocks.put(new BlockPosition(x, y, z), material); }

    @Override
    public CraftServer getCraftServer() { return server; }

    @Override
    public CraftWorld getWorld() { return world; }

    /** Internal: set by the CraftWorld that shows this world. */
    public void setWorld(CraftWorld world) { this.world = world; }
}
