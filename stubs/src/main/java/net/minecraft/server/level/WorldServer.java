// Stand-in for the Minecraft 1.20.2 server type net.minecraft.server.level.WorldServer (written from the plugin's calls).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPosition;
import net.minecraft.network.protocol.game.PacketPlayOutEntity;
import net.minecraft.network.protocol.game.PacketPlayOutEntityTeleport;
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
    private final Map<Integer, double[]> sent = new HashMap<>();

    public WorldServer(CraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    /** Internal: every entity's tick (l()), then the removed ones leave and the moves are sent. */
    public void tick() {
        for (Entity e : new ArrayList<>(entities.values())) if (!e.dG()) e.l();
        entities.values().removeIf(Entity::dG);
        track();
    }

    /** The entity tracker's part: players within 64 blocks see another entity's move as a relative move, or a teleport from 8 blocks on. */
    private void track() {
        sent.keySet().retainAll(entities.keySet());
        for (Entity e : entities()) {
            double[] last = sent.put(e.ah(), new double[]{e.dq(), e.ds(), e.dw()});
            if (last == null || last[0] == e.dq() && last[1] == e.ds() && last[2] == e.dw()) continue;
            double dx = e.dq() - last[0], dy = e.ds() - last[1], dz = e.dw() - last[2];
            boolean far = Math.abs(dx) >= 8 || Math.abs(dy) >= 8 || Math.abs(dz) >= 8;
            for (EntityPlayer p : players()) {
                if (p == e || p.c == null || p.getBukkitEntity().getLocation().distanceSquared(e.getBukkitEntity().getLocation()) > 64 * 64) continue;
                p.c.b(far ? new PacketPlayOutEntityTeleport(e) : new PacketPlayOutEntity.PacketPlayOutRelEntityMove(e.ah(),
                        (short) Math.round(dx * 4096), (short) Math.round(dy * 4096), (short) Math.round(dz * 4096), e.onGround));
            }
        }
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
