// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.LivingEntity (written from the plugin's calls).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.attribute.Attributable;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.RayTraceResult;

public interface LivingEntity extends Attributable, Damageable, ProjectileSource {
    double getEyeHeight();
    Location getEyeLocation();
    EntityEquipment getEquipment();
    boolean addPotionEffect(PotionEffect effect);
    void removePotionEffect(PotionEffectType type);
    boolean hasPotionEffect(PotionEffectType type);
    Player getKiller();
    void setAI(boolean ai);
    int getRemainingAir();
    int getMaximumAir();
    void setNoDamageTicks(int ticks);
    Entity getTargetEntity(int maxDistance);
    Entity getTargetEntity(int maxDistance, boolean ignoreBlocks);
    RayTraceResult rayTraceBlocks(double maxDistance);
}
