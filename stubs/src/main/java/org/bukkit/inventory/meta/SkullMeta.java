// Stand-in for the Paper 1.20.2 API type org.bukkit.inventory.meta.SkullMeta (written from the plugin's calls).
package org.bukkit.inventory.meta;

import com.destroystokyo.paper.profile.PlayerProfile;

public interface SkullMeta extends ItemMeta {
    void setPlayerProfile(PlayerProfile profile);
}
