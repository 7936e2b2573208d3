// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.Damageable (written from the plugin's calls).
package org.bukkit.entity;

public interface Damageable extends Entity {
    void damage(double amount);
    void damage(double amount, Entity source);
    double getHealth();
    void setHealth(double health);
}
