// Stand-in for SkinsRestorer's net.skinsrestorer.api.property.SkinApplier (written from the plugin's calls).
package net.skinsrestorer.api.property;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import net.skinsrestorer.api.exception.DataRequestException;
import net.skinsrestorer.api.storage.PlayerStorage;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.entity.Player;

/** Applying a skin sets the "textures" property of the player's profile. */
public class SkinApplier<P> {
    private final PlayerStorage storage;
    private final Map<UUID, ProfileProperty> ownSkins;

    public SkinApplier(PlayerStorage storage, Map<UUID, ProfileProperty> ownSkins) {
        this.storage = storage;
        this.ownSkins = ownSkins;
    }

    /** Applies the skin stored for the player, or gives back the player's own skin when none is stored. */
    public void applySkin(P player) throws DataRequestException {
        Player p = (Player) player;
        SkinProperty stored = storage.getSkinOfPlayer(p.getUniqueId());
        if (stored != null) {
            applySkin(player, stored);
            return;
        }
        // With nothing stored, this stub only restores textures saved by an earlier applySkin, and
        // does nothing for a player it never changed; it looks up no skin by the player's name.
        if (!ownSkins.containsKey(p.getUniqueId())) return;
        ProfileProperty own = ownSkins.remove(p.getUniqueId());
        PlayerProfile profile = p.getPlayerProfile();
        profile.removeProperty("textures");
        if (own != null) profile.setProperty(own);
        p.setPlayerProfile(profile);
    }

    public void applySkin(P player, SkinProperty property) {
        Player p = (Player) player;
        PlayerProfile profile = p.getPlayerProfile();
        if (!ownSkins.containsKey(p.getUniqueId()))
            ownSkins.put(p.getUniqueId(), profile.getProperties().stream().filter(pp -> pp.getName().equals("textures")).findFirst().orElse(null));
        profile.setProperty(new ProfileProperty("textures", property.getValue(), property.getSignature()));
        p.setPlayerProfile(profile);
        String shown;
        try {
            shown = new String(Base64.getDecoder().decode(property.getValue()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            shown = property.getValue();
        }
        Out.print(p.getName(), "skin", "textures " + shown);
    }
}
