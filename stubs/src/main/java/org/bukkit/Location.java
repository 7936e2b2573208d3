// Stand-in for the Paper 1.20.2 API type org.bukkit.Location (written from the plugin's calls).
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import org.bukkit.block.Block;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class Location implements Cloneable, ConfigurationSerializable {
    private World world;
    private double x, y, z;
    private float yaw, pitch;

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setY(double y) { this.y = y; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public void setYaw(float yaw) { this.yaw = yaw; }
    public void setPitch(float pitch) { this.pitch = pitch; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

    public Location set(double x, double y, double z) { this.x = x; this.y = y; this.z = z; return this; }
    public Location add(double x, double y, double z) { this.x += x; this.y += y; this.z += z; return this; }
    public Location add(Vector v) { return add(v.getX(), v.getY(), v.getZ()); }
    /**
     * Worlds are not compared here; Bukkit throws IllegalArgumentException when they differ.
     */
    public Location subtract(Location l) { return add(-l.x, -l.y, -l.z); }
    /**
     * No world checks here; Bukkit throws IllegalArgumentException for a null location, a null
     * world or two different worlds.
     */
    public double distanceSquared(Location o) { double dx = x - o.x, dy = y - o.y, dz = z - o.z; return dx * dx + dy * dy + dz * dz; }
    public double distance(Location o) { return Math.sqrt(distanceSquared(o)); }
    public Vector toVector() { return new Vector(x, y, z); }
    public Location toBlockLocation() { return new Location(world, getBlockX(), getBlockY(), getBlockZ(), yaw, pitch); }
    public Location toCenterLocation() { return new Location(world, getBlockX() + 0.5, getBlockY() + 0.5, getBlockZ() + 0.5, yaw, pitch); }

    /** Unit vector the yaw/pitch point along (Bukkit convention). */
    public Vector getDirection() {
        double ry = Math.toRadians(yaw), rp = Math.toRadians(pitch), xz = Math.cos(rp);
        return new Vector(-xz * Math.sin(ry), -Math.sin(rp), xz * Math.cos(ry));
    }

    public Location setDirection(Vector v) {
        double vx = v.getX(), vz = v.getZ();
        if (vx == 0 && vz == 0) { pitch = v.getY() > 0 ? -90 : 90; return this; }
        yaw = (float) Math.toDegrees((Math.atan2(-vx, vz) + 2 * Math.PI) % (2 * Math.PI));
        pitch = (float) Math.toDegrees(Math.atan(-v.getY() / Math.sqrt(vx * vx + vz * vz)));
        return this;
    }

    public boolean createExplosion(Entity source, float power, boolean setFire, boolean breakBlocks) {
        return world.createExplosion(source, this, power, setFire, breakBlocks);
    }

    public <T extends Entity> Collection<T> getNearbyEntitiesByType(Class<? extends T> type, double x, double y, double z, Predicate<T> filter) {
        Collection<T> out = new ArrayList<>();
        for (Entity e : world.getNearbyEntities(this, x, y, z)) {
            if (!type.isInstance(e)) continue;
            @SuppressWarnings("unchecked") T t = (T) e;
            if (filter == null || filter.test(t)) out.add(t);
        }
        return out;
    }

    public <T extends Entity> Collection<T> getNearbyEntitiesByType(Class<? extends T> type, double radius) { return getNearbyEntitiesByType(type, radius, radius, radius, null); }
    public <T extends Entity> Collection<T> getNearbyEntitiesByType(Class<? extends T> type, double radius, Predicate<T> filter) { return getNearbyEntitiesByType(type, radius, radius, radius, filter); }
    public Collection<LivingEntity> getNearbyLivingEntities(double radius) { return getNearbyEntitiesByType(LivingEntity.class, radius, radius, radius, null); }
    public Collection<LivingEntity> getNearbyLivingEntities(double xz, double y) { return getNearbyEntitiesByType(LivingEntity.class, xz, y, xz, null); }
    public Collection<LivingEntity> getNearbyLivingEntities(double radius, Predicate<LivingEntity> filter) { return getNearbyEntitiesByType(LivingEntity.class, radius, radius, radius, filter); }
    public Collection<Player> getNearbyPlayers(double radius) { return getNearbyEntitiesByType(Player.class, radius, radius, radius, null); }

    @Override
    public Location clone() {
        try { return (Location) super.clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Location l)) return false;
        return Objects.equals(world, l.world) && Double.compare(x, l.x) == 0 && Double.compare(y, l.y) == 0 && Double.compare(z, l.z) == 0
                && Float.compare(yaw, l.yaw) == 0 && Float.compare(pitch, l.pitch) == 0;
    }

    @Override
    public int hashCode() { return Objects.hash(world, x, y, z, yaw, pitch); }

    @Override
    public String toString() {
        return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> m = new LinkedHashMap<>();
        if (world != null) m.put("world", world.getName());
        m.put("x", x); m.put("y", y); m.put("z", z);
        // Yaw and pitch go out as doubles, where Bukkit stores them as floats.
        m.put("yaw", (double) yaw); m.put("pitch", (double) pitch);
        return m;
    }

    public static Location deserialize(Map<String, Object> m) {
        // An unknown world name gives a null world here, while Bukkit throws
        // IllegalArgumentException.
        World w = m.containsKey("world") ? Bukkit.getWorld(String.valueOf(m.get("world"))) : null;
        return new Location(w, num(m.get("x")), num(m.get("y")), num(m.get("z")), (float) num(m.get("yaw")), (float) num(m.get("pitch")));
    }

    /**
     * Text that is not a number throws NumberFormatException here, where Bukkit's
     * NumberConversions gives 0; missing values give 0 in both.
     */
    private static double num(Object o) { return o instanceof Number n ? n.doubleValue() : o == null ? 0 : Double.parseDouble(o.toString()); }
}
