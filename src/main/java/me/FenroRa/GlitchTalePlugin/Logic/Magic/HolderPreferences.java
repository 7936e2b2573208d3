/*
 * Holds a player's display choices, namely mana and hate dot styles, a chat badge and whether
 * reserves show on the bossbar, and converts them to and from a Bukkit configuration map.
 * serialize writes enum names that the map constructor reads back with valueOf, leaving the badge
 * out when none is set. The link back to the Holder is not stored and must be supplied through
 * setHolder before setShowReservesOnBossbar is used.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MagicBasedSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import net.kyori.adventure.text.Component;

import org.bukkit.Color;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class HolderPreferences implements ConfigurationSerializable {

    /**
     * Defaults for a fresh instance: CROSS mana dots, DEFAULT hate dots, no reserves on the
     * bossbar and no badge.
     */
    private MANASTYLE manaStyle = MANASTYLE.CROSS;
    private HATESTYLE hateStyle = HATESTYLE.DEFAULT;
    private boolean showReservesOnBossbar = false;
    private BADGE badge = null;

    /**
     * Not part of the serialized map; only setShowReservesOnBossbar reads it.
     */
    private Holder holder;

    public HolderPreferences() {
    }

    /**
     * The keys manastyle, hatestyle and reservesbossbar must be present, since a missing one
     * throws on toString or on the boolean cast, and an unknown enum name makes valueOf throw;
     * chatbadge is optional and its absence means no badge.
     */
    public HolderPreferences(Map<String, Object> serialized) {
        this.manaStyle = MANASTYLE.valueOf(serialized.get("manastyle").toString());
        this.hateStyle = HATESTYLE.valueOf(serialized.get("hatestyle").toString());
        this.showReservesOnBossbar = (boolean) serialized.get("reservesbossbar");
        this.badge = serialized.containsKey("chatbadge") ? BADGE.valueOf(serialized.get("chatbadge").toString()) : null;
    }

    void setHolder(Holder holder) {
        this.holder = holder;
    }

    public void setHateStyle(HATESTYLE hateStyle) {
        this.hateStyle = hateStyle;
    }

    /**
     * Only this setter refreshes anything at once: the bossbar is updated for a MagicBasedSoul,
     * while any other soul just keeps the flag.
     */
    public void setShowReservesOnBossbar(boolean bool) {
        this.showReservesOnBossbar = bool;
        if (!(holder.getSoul() instanceof MagicBasedSoul magicBasedSoul)) return;
        magicBasedSoul.getMagicReserves().updateBossbar();
    }

    public BADGE getBadge() {
        return badge;
    }

    public void setBadge(BADGE badge) {
        this.badge = badge;
    }

    public MANASTYLE getManaStyle() {
        return manaStyle;
    }

    public void setManaStyle(MANASTYLE manaStyle) {
        this.manaStyle = manaStyle;
    }

    public HATESTYLE getHateStyle() {
        return hateStyle;
    }

    public boolean showReservesOnBossbar() {
        return showReservesOnBossbar;
    }

    @NotNull
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        map.put("manastyle", manaStyle.name());
        map.put("hatestyle", hateStyle.name());
        map.put("reservesbossbar", showReservesOnBossbar);
        // A null badge is left out rather than stored, and the map constructor reads its absence
        // back as null.
        if (badge != null) map.put("chatbadge", badge.name());
        return map;
    }

    /**
     * Mana dot styles, each with a glyph character, a color and a model-data number used to build
     * its item; trait-named entries take the trait's color, while CROSS, CLASSIC and BLANK use
     * white.
     */
    public enum MANASTYLE {
        CROSS('\uEFF0', Color.WHITE, 67),
        KURAGO('\uF00E', Trait.BRAVERY.getBukkitColor(), 61),
        JUSTECO('\uF014', Trait.JUSTICE.getBukkitColor(), 62),
        AMIKEKO('\uF01A', Trait.KINDNESS.getBukkitColor(), 63),
        CLASSIC('\uEFFC', Color.WHITE, 69),
        PACIENCO('\uF020', Trait.PATIENCE.getBukkitColor(), 64),
        INTEGRECO('\uF026', Trait.INTEGRITY.getBukkitColor(), 65),
        PERSISTECO('\uF02C', Trait.PERSEVERANCE.getBukkitColor(), 66),
        BLANK('\uF008', Color.WHITE, 68);

        private final char dot;
        private final Color color;
        private final int modelData;

        MANASTYLE(char dot, Color color, int modeldata) {
            this.dot = dot;
            this.color = color;
            this.modelData = modeldata;
        }

        public char getDot() {
            return dot;
        }

        public ItemStack getItem() {
            return EntityUtil.getColoredItem(color, modelData);
        }
    }

    public enum HATESTYLE {
        DEFAULT('\uEFF6'),
        CLASSIC('\uF002');

        private final char dot;

        HATESTYLE(char dot) {
            this.dot = dot;
        }

        public char getDot() {
            return dot;
        }
    }

    /**
     * Chat badges, one per trait, each with the same model-data number as the MANASTYLE entry of
     * the same name; the trait supplies both the chat text color and the item color.
     */
    public enum BADGE {
        KURAGO('\uF04A', Trait.BRAVERY, 61),
        JUSTECO('\uF04B', Trait.JUSTICE, 62),
        AMIKEKO('\uF04C', Trait.KINDNESS, 63),
        PACIENCO('\uF04D', Trait.PATIENCE, 64),
        INTEGRECO('\uF04E', Trait.INTEGRITY, 65),
        PERSISTECO('\uF04F', Trait.PERSEVERANCE, 66),
        ;
        private final char badge;
        private final Trait trait;
        private final int modelData;

        BADGE(char badge, Trait trait, int modelData) {
            this.badge = badge;
            this.trait = trait;
            this.modelData = modelData;
        }

        /**
         * The glyph as a one-character Component tinted with the trait's text color.
         */
        public Component getBadge() {
            return Component.text(badge).color(trait.getTextColor());
        }

        public char getCharacter() {
            return badge;
        }

        public ItemStack getItem() {
            return EntityUtil.getColoredItem(trait.getBukkitColor(), modelData);
        }
    }
}
