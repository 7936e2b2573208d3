// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.ArmorStand (written from the plugin's calls).
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
}
