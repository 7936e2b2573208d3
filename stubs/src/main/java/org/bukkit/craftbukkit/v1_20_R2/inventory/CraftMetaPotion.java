// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.inventory.CraftMetaPotion (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.inventory;

import org.bukkit.inventory.meta.PotionMeta;

public class CraftMetaPotion extends CraftMetaColored implements PotionMeta {
    @Override
    public CraftMetaPotion clone() {
        return (CraftMetaPotion) super.clone();
    }
}
