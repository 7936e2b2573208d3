// Stand-in for the Paper 1.20.2 API type org.bukkit.attribute.Attribute (written from the plugin's calls).
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH, GENERIC_FLYING_SPEED, GENERIC_MOVEMENT_SPEED, GENERIC_ATTACK_DAMAGE, GENERIC_ATTACK_KNOCKBACK,
    GENERIC_ATTACK_SPEED, GENERIC_ARMOR
}
