// Stand-in for SkinsRestorer's net.skinsrestorer.api.storage.PlayerStorage (written from the plugin's calls).
package net.skinsrestorer.api.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.skinsrestorer.api.property.SkinProperty;

/** The skin SkinsRestorer keeps for each player (its own /skin command would set it; none here). */
public class PlayerStorage {
    private final Map<UUID, SkinProperty> skins = new HashMap<>();

    public void removeSkinIdOfPlayer(UUID uuid) {
        skins.remove(uuid);
    }

    public SkinProperty getSkinOfPlayer(UUID uuid) {
        return skins.get(uuid);
    }
}
