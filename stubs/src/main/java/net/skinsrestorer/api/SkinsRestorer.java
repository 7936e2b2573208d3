// Stand-in for SkinsRestorer's net.skinsrestorer.api.SkinsRestorer (written from the plugin's calls).
package net.skinsrestorer.api;

import com.destroystokyo.paper.profile.ProfileProperty;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.skinsrestorer.api.connections.MineSkinAPI;
import net.skinsrestorer.api.property.SkinApplier;
import net.skinsrestorer.api.storage.PlayerStorage;

public class SkinsRestorer {
    private final MineSkinAPI mineSkinAPI = new MineSkinAPI();
    private final PlayerStorage playerStorage = new PlayerStorage();
    /** Each player's own "textures" property (null: none) from before the first skin was applied. */
    private final Map<UUID, ProfileProperty> ownSkins = new HashMap<>();

    public MineSkinAPI getMineSkinAPI() {
        return mineSkinAPI;
    }

    public PlayerStorage getPlayerStorage() {
        return playerStorage;
    }

    public <P> SkinApplier<P> getSkinApplier(Class<P> playerClass) {
        return new SkinApplier<>(playerStorage, ownSkins);
    }
}
