// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.MushroomCow (written from the plugin's calls).
package org.bukkit.entity;

public interface MushroomCow extends Mob {
    Variant getVariant();

    enum Variant { RED, BROWN }
}
