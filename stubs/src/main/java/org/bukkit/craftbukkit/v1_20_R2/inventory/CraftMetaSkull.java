// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.inventory.CraftMetaSkull (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.inventory;

import com.destroystokyo.paper.profile.PlayerProfile;
import org.bukkit.inventory.meta.SkullMeta;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Skull meta here keeps just a PlayerProfile; equality and hashing look only at its id and name,
 * which serialize writes as strings in a "skull-owner" map and deserializeExtra reads back.
 */
public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private PlayerProfile profile;

    @Override
    public void setPlayerProfile(PlayerProfile profile) {
        this.profile = profile;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && profile == null;
    }

    @Override
    public CraftMetaSkull clone() {
        return (CraftMetaSkull) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        PlayerProfile other = ((CraftMetaSkull) o).profile;
        return profile == null ? other == null : other != null && Objects.equals(profile.getId(), other.getId())
                && Objects.equals(profile.getName(), other.getName());
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + (profile == null ? 0 : Objects.hash(profile.getId(), profile.getName()));
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (profile != null) {
            Map<String, Object> owner = new LinkedHashMap<>();
            if (profile.getId() != null) owner.put("uuid", profile.getId().toString());
            if (profile.getName() != null) owner.put("name", profile.getName());
            map.put("skull-owner", owner);
        }
        return map;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deserializeExtra(Map<String, Object> map) {
        Map<String, Object> owner = (Map<String, Object>) map.get("skull-owner");
        if (owner != null) profile = new PlayerProfile(owner.containsKey("uuid") ? UUID.fromString((String) owner.get("uuid")) : null, (String) owner.get("name"));
    }
}
