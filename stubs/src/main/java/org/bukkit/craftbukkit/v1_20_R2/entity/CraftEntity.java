// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.world.phys.Vec3D;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.permissions.PermissibleBase;
import org.bukkit.util.Vector;

/** The Bukkit view of an NMS entity; everything reads and writes the handle. */
public class CraftEntity implements Entity {
    protected final net.minecraft.world.entity.Entity entity;
    private final PermissibleBase perm = new PermissibleBase(this);
    private EntityDamageEvent lastDamageCause;

    public CraftEntity(net.minecraft.world.entity.Entity entity) { this.entity = entity; }

    public net.minecraft.world.entity.Entity getHandle() { return entity; }

    @Override public Location getLocation() { return new Location(getWorld(), entity.dq(), entity.ds(), entity.dw(), entity.dB(), entity.dD()); }
    @Override public World getWorld() { return entity.dL().getWorld(); }
    @Override public Chunk getChunk() { return getWorld().getChunkAt((int) Math.floor(entity.dq()) >> 4, (int) Math.floor(entity.dw()) >> 4); }
    @Override public UUID getUniqueId() { return entity.cv(); }
    @Override public EntityType getType() { return entity.ag().bukkit(); }

    @Override
    public boolean teleport(Location location) {
        // Moves within the entity's current world and reports success every time, firing no
        // teleport event; CraftBukkit returns false for a dead entity or one carrying passengers.
        entity.b(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        return true;
    }

    @Override public Vector getVelocity() { return new Vector(entity.do_().c, entity.do_().d, entity.do_().e); }
    @Override public void setVelocity(Vector v) { entity.f(new Vec3D(v.getX(), v.getY(), v.getZ())); }
    @Override public double getHeight() { return entity.dg(); }
    @Override public double getWidth() { return entity.width(); }
    @Override public float getFallDistance() { return entity.fallDistance; }
    @Override public boolean isOnGround() { return entity.onGround; }
    @Override public boolean isDead() { return !entity.bv(); }
    @Override public void remove() { entity.a(net.minecraft.world.entity.Entity.RemovalReason.b); }
    @Override public boolean isInvulnerable() { return entity.invulnerable; }
    @Override public void setFireTicks(int ticks) { entity.fireTicks = ticks; }
    @Override public void setGlowing(boolean flag) { entity.i(flag); }
    @Override public void setGravity(boolean gravity) { entity.e(!gravity); }
    @Override public void setPersistent(boolean persistent) { entity.persist = persistent; }
    @Override public Set<String> getScoreboardTags() { return entity.tags(); }
    @Override public boolean addScoreboardTag(String tag) { return entity.a(tag); }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> list = new ArrayList<>();
        for (net.minecraft.world.entity.Entity e : entity.dL().a(net.minecraft.world.entity.Entity.class, entity.cG().grow(x, y, z), e -> e != entity))
            list.add(e.getBukkitEntity());
        return list;
    }

    @Override public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }
    @Override public void setLastDamageCause(EntityDamageEvent event) { lastDamageCause = event; }

    @Override
    public CreatureSpawnEvent.SpawnReason getEntitySpawnReason() {
        return entity.spawnReason == null ? CreatureSpawnEvent.SpawnReason.DEFAULT : entity.spawnReason;
    }

    /** Entities other than players read no messages. */
    @Override public void sendMessage(String message) { }

    /** The custom name, else the type's name. */
    @Override
    public String getName() {
        IChatBaseComponent name = entity.customName();
        if (name != null) return name.getString();
        String type = entity.ag().name.replace('_', ' ');
        return Character.toUpperCase(type.charAt(0)) + type.substring(1);
    }

    @Override public Component name() { return Component.text(getName()); }
    @Override public boolean hasPermission(String name) { return perm.hasPermission(name); }
    @Override public boolean isOp() { return false; }
    @Override public void setOp(boolean value) { throw new UnsupportedOperationException("Cannot change operator status of an entity"); }

    @Override public boolean equals(Object o) { return o instanceof CraftEntity e && e.entity == entity; }
    @Override public int hashCode() { return entity.ah(); }
    @Override public String toString() { return getClass().getSimpleName() + "{id=" + entity.ah() + ", type=" + entity.ag().name + "}"; }
}
