// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.Entity (written from the plugin's calls).
package org.bukkit.entity;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.persistence.PersistentDataHolder;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender, PersistentDataHolder {
    Location getLocation();
    World getWorld();
    Chunk getChunk();
    UUID getUniqueId();
    EntityType getType();
    boolean teleport(Location location);
    Vector getVelocity();
    void setVelocity(Vector velocity);
    double getHeight();
    double getWidth();
    float getFallDistance();
    boolean isOnGround();
    boolean isDead();
    void remove();
    boolean isInvulnerable();
    void setFireTicks(int ticks);
    void setGlowing(boolean flag);
    void setGravity(boolean gravity);
    void setPersistent(boolean persistent);
    Set<String> getScoreboardTags();
    boolean addScoreboardTag(String tag);
    List<Entity> getNearbyEntities(double x, double y, double z);
    EntityDamageEvent getLastDamageCause();
    void setLastDamageCause(EntityDamageEvent event);
    CreatureSpawnEvent.SpawnReason getEntitySpawnReason();
}
