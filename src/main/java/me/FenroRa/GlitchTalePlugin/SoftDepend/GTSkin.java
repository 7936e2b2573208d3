/*
 * Holds one SkinsRestorer skin, as texture value and signature, together with the condition that
 * decides when it may be worn, and can push it onto a player. It round-trips through Bukkit
 * configuration as a map with name, value, signature and condition keys, and the condition's
 * identifier serves as its ID.
 */
package me.FenroRa.GlitchTalePlugin.SoftDepend;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.SkinCondition;

import net.skinsrestorer.api.property.SkinApplier;
import net.skinsrestorer.api.property.SkinProperty;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class GTSkin implements ConfigurationSerializable {

    private final String value;
    private final String signature;
    private final String name;
    private final SkinCondition condition;
    private final SkinProperty property;

    public GTSkin(String ownerName, String value, String signature, SkinCondition condition) {
        // The name joins the owner's name directly to the condition identifier, with no separator.
        this.name = ownerName + condition.conditionIdentifier();
        this.value = value;
        this.signature = signature;
        this.condition = condition;
        // The SkinsRestorer property is built only when the skins API was found; otherwise it
        // stays null and applySkin returns before using it.
        this.property = GlitchTalePlugin.getInstance().hasFoundSkinsAPI() ? SkinProperty.of(value, signature) : null;
    }

    public GTSkin(String ownerName, SkinProperty property, SkinCondition condition) {
        this(ownerName, property.getValue(), property.getSignature(), condition);
    }

    public GTSkin(Map<String, Object> serializedSkin) {
        // Reads the keys written by serialize; if a key is missing, get returns null and toString
        // throws NullPointerException.
        this.name = serializedSkin.get("name").toString();
        this.value = serializedSkin.get("value").toString();
        this.signature = serializedSkin.get("signature").toString();
        // The condition must come back from configuration as a SkinCondition object, since
        // serialize stores it unconverted.
        this.condition = (SkinCondition) serializedSkin.get("condition");
        this.property = GlitchTalePlugin.getInstance().hasFoundSkinsAPI() ? SkinProperty.of(value, signature) : null;
    }

    public void applySkin(Player player) {
        if(!GlitchTalePlugin.getInstance().hasFoundSkinsAPI()) return;

        final SkinApplier<Player> applier = GlitchTalePlugin.SKIN_API.getSkinApplier(Player.class);
        applier.applySkin(player, property);
    }

    public String getSignature() {
        return signature;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public boolean canBeApplied(AbstractSoul soul) {
        return condition.test(soul);
    }

    public String getID() {
        return condition.conditionIdentifier();
    }

    @Override
    public @NotNull Map<String, Object> serialize() {
        Map<String, Object> serializedSkin = new HashMap<>();

        serializedSkin.put("name", this.name);
        serializedSkin.put("value", this.value);
        serializedSkin.put("signature", this.signature);
        serializedSkin.put("condition", this.condition);

        return serializedSkin;
    }
}
