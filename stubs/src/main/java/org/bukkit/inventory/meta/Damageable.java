// Stand-in for the Paper 1.20.2 API type org.bukkit.inventory.meta.Damageable (written from the plugin's calls).
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
}
