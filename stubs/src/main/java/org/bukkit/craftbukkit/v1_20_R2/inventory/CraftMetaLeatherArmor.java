// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.inventory.CraftMetaLeatherArmor (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.inventory;

import org.bukkit.inventory.meta.LeatherArmorMeta;

public class CraftMetaLeatherArmor extends CraftMetaColored implements LeatherArmorMeta {
    @Override
    public CraftMetaLeatherArmor clone() {
        return (CraftMetaLeatherArmor) super.clone();
    }
}
