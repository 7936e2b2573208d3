/*
 * Tracks one player's conditional skins and picks which one to show. getSkin chooses a skin from
 * the mode and from which conditions accept the holder's soul. updateSkin compares that choice
 * with the last applied skin, then either applies it or clears the player's stored SkinsRestorer
 * skin and reapplies through its applier. Each mutator (mode change, add, remove, clear) calls
 * updateSkin, and the whole manager saves to and loads from configuration as skins, mode and
 * owner.
 */
package me.FenroRa.GlitchTalePlugin.SoftDepend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.SkinCondition;

import net.skinsrestorer.api.SkinsRestorerProvider;
import net.skinsrestorer.api.exception.DataRequestException;
import net.skinsrestorer.api.exception.MineSkinException;
import net.skinsrestorer.api.property.SkinApplier;
import net.skinsrestorer.api.property.SkinProperty;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SkinManager implements ConfigurationSerializable {

    public enum GTSkinMode {
        NEVER,
        ALWAYS,
        POWERMODE
    }

    /**
     * Keyed by condition identifier, so adding a skin for a condition that already has one
     * replaces it.
     */
    private final Map<String, GTSkin> skins = new HashMap<>();
    private GTSkinMode mode;
    private final UUID owner;
    /**
     * Looked up lazily through getHolder, since the deserializing constructor restores only the
     * owner.
     */
    private Holder holder;
    private GTSkin current;

    public SkinManager(UUID owner) {
        this.owner = owner;
        // New managers default to ALWAYS, so a skin applies whenever its condition matches.
        this.mode = GTSkinMode.ALWAYS;
    }

    public SkinManager(Map<String, Object> serializedManager) {
        List<GTSkin> serializedList = (List<GTSkin>) serializedManager.get("skins");
        serializedList.forEach(s -> skins.put(s.getID(), s));
        // valueOf throws IllegalArgumentException if the saved mode name matches no enum constant.
        this.mode = GTSkinMode.valueOf(serializedManager.get("mode").toString());
        this.owner = UUID.fromString(serializedManager.get("owner").toString());
    }

    public boolean isEmpty() {
        return skins.isEmpty();
    }

    public void clearSkins() {
        skins.clear();
        updateSkin();
    }

    private Holder getHolder() {
        if (holder == null) {
            holder = HolderManager.getManager().getHolder(owner);
        }
        return holder;
    }

    public void setMode(GTSkinMode mode) {
        // Setting the same mode returns early, so no skin update is triggered.
        if (this.mode == mode) return;
        this.mode = mode;
        updateSkin();
    }

    public GTSkinMode getMode() {
        return mode;
    }

    public GTSkin getSkin() {
        if (mode == GTSkinMode.NEVER) return null;
        if (mode == GTSkinMode.POWERMODE && !getHolder().isInPowerMode()) return null;
        if (skins.values().stream().noneMatch(s -> s.canBeApplied(getHolder().getSoul()))) return null;

        // When several conditions accept the soul, the first in HashMap iteration order wins, and
        // that order is not tied to insertion order.
        return skins.values().stream().filter(s -> s.canBeApplied(getHolder().getSoul())).collect(Collectors.toList()).get(0);
    }

    public GTSkin getSkin(SkinCondition skinCondition) {
        return skins.get(skinCondition.conditionIdentifier());
    }

    public void updateSkin() {
        if (!GlitchTalePlugin.getInstance().hasFoundSkinsAPI()) return;

        // This is a reference comparison, so nothing happens if getSkin returns the object last
        // applied; current is updated before the online check.
        if (current == getSkin()) return;
        current = getSkin();

        if (!getHolder().isOnline()) return;

        if (current != null) {
            current.applySkin(getHolder().getPlayer());
        } else {
            // With no qualifying skin, the player's stored skin id is removed from SkinsRestorer
            // storage before the applier is called with the player alone; a DataRequestException
            // is rethrown unchecked.
            SkinApplier<Player> skinApplier = SkinsRestorerProvider.get().getSkinApplier(Player.class);
            SkinsRestorerProvider.get().getPlayerStorage().removeSkinIdOfPlayer(getHolder().getPlayer().getUniqueId());
            try {
                skinApplier.applySkin(getHolder().getPlayer());
            } catch (DataRequestException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public GTSkin getCurrent() {
        return current;
    }

    public void addOrReplaceSkin(String skinURL, SkinCondition condition) throws MineSkinException, DataRequestException {
        if(!GlitchTalePlugin.getInstance().hasFoundSkinsAPI()) return;
        // Generates a signed property from the URL through SkinsRestorer's MineSkin API, then
        // names the skin after the holder's player.
        SkinProperty property = GlitchTalePlugin.SKIN_API.getMineSkinAPI().genSkin(skinURL, null).getProperty();
        GTSkin skin = new GTSkin(getHolder().getPlayer().getName(), property, condition);
        addOrReplaceSkin(skin);
    }

    public void addOrReplaceSkin(GTSkin skin) {
        if (!GlitchTalePlugin.getInstance().hasFoundSkinsAPI()) return;
        skins.put(skin.getID(), skin);
        updateSkin();
    }

    public void removeSkin(SkinCondition condition) {
        skins.remove(condition.conditionIdentifier());
        updateSkin();
    }

    public UUID getOwner() {
        return owner;
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> serializedManager = new HashMap<>();

        serializedManager.put("skins", new ArrayList<>(this.skins.values()));
        serializedManager.put("mode", this.mode.name());
        serializedManager.put("owner", this.owner.toString());

        return serializedManager;
    }
}
