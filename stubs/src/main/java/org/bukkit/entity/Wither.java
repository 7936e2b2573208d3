// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.Wither (written from the plugin's calls).
package org.bukkit.entity;

public interface Wither extends Mob {
}
