/*
 * Lists soul traits, each with an RGB colour and a glow formatting value, and maps base traits to
 * their inverted counterparts and back. The static SWITCHEROO is shared by every trait: when
 * non-zero, the four colour getters return the colours of the trait reached by stepping that many
 * times along this trait's cycle.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls;

import net.kyori.adventure.text.format.TextColor;
import net.minecraft.EnumChatFormat;

import org.bukkit.Color;

public enum Trait {

    DETERMINATION(0xff0000, EnumChatFormat.m),
    BRAVERY(0xff9900, EnumChatFormat.g),
    JUSTICE(0xffff00, EnumChatFormat.o),
    KINDNESS(0x1aff21, EnumChatFormat.k),
    PATIENCE(0x42fcfc, EnumChatFormat.l),
    INTEGRITY(0x0051ff, EnumChatFormat.b),
    PERSEVERANCE(0x9900ff, EnumChatFormat.f),
    TRAITLESS(0x999999, EnumChatFormat.h),

    FEAR(0x8a5300, EnumChatFormat.g),
    CORRUPTION(0x6e6e00, EnumChatFormat.g),
    CRUELTY(0x0c6b0f, EnumChatFormat.c),
    ONSLAUGHT(0x176363, EnumChatFormat.d),
    DECEIT(0x277a, EnumChatFormat.j),
    APATHY(0x3a0061, EnumChatFormat.f),

    CHROMA(0xffffff, EnumChatFormat.p),
    ;

    Trait(int color, EnumChatFormat glowColor) {
        this.color = color;
        this.glowColor = glowColor;
    }

    private final int color;
    private final EnumChatFormat glowColor;

    public Color getBukkitColor() {
        if (SWITCHEROO == 0) return Color.fromRGB(color);
        return Color.fromRGB(nextTrait(this, SWITCHEROO).color);
    }

    public TextColor getTextColor() {
        if (SWITCHEROO == 0) return TextColor.color(color);
        return TextColor.color(nextTrait(this, SWITCHEROO).color);
    }

    public EnumChatFormat getGlowColor() {
        if (SWITCHEROO == 0) return glowColor;
        return nextTrait(this, SWITCHEROO).glowColor;
    }

    public int getColor() {
        if (SWITCHEROO == 0) return color;
        return nextTrait(this, SWITCHEROO).color;
    }

    /**
     * Coloured base traits map to 1 through 7 and CHROMA to 9; TRAITLESS and every inverted trait
     * share 13.
     */
    public int modelNumber() {
        return switch (this) {
            case DETERMINATION -> 1;
            case BRAVERY -> 2;
            case JUSTICE -> 3;
            case KINDNESS -> 4;
            case PATIENCE -> 5;
            case INTEGRITY -> 6;
            case PERSEVERANCE -> 7;
            case CHROMA -> 9;
            default -> 13;
        };
    }

    /**
     * CHROMA and TRAITLESS count as base, so only the six inverted traits return true.
     */
    public boolean isInverted() {
        return !isBaseTrait();
    }

    public boolean isBaseTrait() {
        return switch (this) {
            case DETERMINATION, BRAVERY, JUSTICE, KINDNESS, PATIENCE, INTEGRITY, PERSEVERANCE, CHROMA, TRAITLESS -> true;
            default -> false;
        };
    }

    /**
     * DETERMINATION, TRAITLESS, CHROMA and the inverted traits return themselves; getBaseTrait
     * reverses this mapping.
     */
    public Trait getInvertedTrait() {
        return switch (this) {
            case BRAVERY -> FEAR;
            case JUSTICE -> CORRUPTION;
            case KINDNESS -> CRUELTY;
            case PATIENCE -> ONSLAUGHT;
            case INTEGRITY -> DECEIT;
            case PERSEVERANCE -> APATHY;
            default -> this;
        };
    }

    public Trait getBaseTrait() {
        return switch (this) {
            case FEAR -> BRAVERY;
            case CORRUPTION -> JUSTICE;
            case CRUELTY -> KINDNESS;
            case DECEIT -> INTEGRITY;
            case ONSLAUGHT -> PATIENCE;
            case APATHY -> PERSEVERANCE;
            default -> this;
        };
    }

    /**
     * Builds a new array on each call and leaves out CHROMA, even though isBaseTrait counts it.
     */
    public static Trait[] getBaseTraits() {
        return new Trait[] {
                DETERMINATION, BRAVERY, JUSTICE, KINDNESS, PATIENCE, INTEGRITY, PERSEVERANCE, TRAITLESS
        };
    }

    // Colour rotation: when SWITCHEROO is non-zero, each trait takes the colours of the trait that many steps along its cycle
    private Trait nextTrait(Trait trait, int times) {
        // Zero or negative steps return the trait itself, so a negative SWITCHEROO leaves colours
        // unchanged. Example: SWITCHEROO 2 makes BRAVERY report KINDNESS's colours.
        if (times <= 0) return trait;
        return nextTrait(trait.nextTrait(), times - 1);
    }

    /**
     * Base traits form a ring of eight closing TRAITLESS to DETERMINATION, inverted traits a ring
     * of six closing APATHY to FEAR, and CHROMA maps to itself, so rotation never crosses groups.
     */
    private Trait nextTrait() {
        return switch (this) {
            case DETERMINATION -> BRAVERY;
            case BRAVERY -> JUSTICE;
            case JUSTICE -> KINDNESS;
            case KINDNESS -> PATIENCE;
            case PATIENCE -> INTEGRITY;
            case INTEGRITY -> PERSEVERANCE;
            case PERSEVERANCE -> TRAITLESS;
            case TRAITLESS -> DETERMINATION;
            case FEAR -> CORRUPTION;
            case CORRUPTION -> CRUELTY;
            case CRUELTY -> ONSLAUGHT;
            case DECEIT -> APATHY;
            case ONSLAUGHT -> DECEIT;
            case APATHY -> FEAR;
            default -> this;
        };
    }

    public static int SWITCHEROO = 0;

    /**
     * Case-insensitive; "IMPULSION" is read as ONSLAUGHT, and any other unknown name makes valueOf
     * throw IllegalArgumentException.
     */
    public static Trait deserialize(String string) {
        string = string.toUpperCase();
        if (string.equals("IMPULSION")) return ONSLAUGHT;
        return Trait.valueOf(string);
    }
}
