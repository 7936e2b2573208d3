// Stand-in for the Paper 1.20.2 API type org.bukkit.loot.LootTable (written from the plugin's calls).
package org.bukkit.loot;

import org.bukkit.Keyed;

/** A loot table is known by its key here; `LootTable t = () -> key;` makes one. */
public interface LootTable extends Keyed {
}
