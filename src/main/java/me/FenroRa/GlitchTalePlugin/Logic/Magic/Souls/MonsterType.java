/*
 * Defines the monster kinds. Each holds a boss-bar color and one or more RGB colors. getColor
 * falls back to index 0 for any out-of-range index and to white when there are no colors. The
 * Bukkit, text and name helpers all go through getColor.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Color;
import org.bukkit.boss.BarColor;

public enum MonsterType {
    OFFENSIVE_SKELETON(BarColor.BLUE, 0xffffff),
    DEFENSIVE_SKELETON(BarColor.RED, 0xffffff),
    CHROMA_SKELETON(BarColor.PURPLE, 0xffffff),
    FISH(BarColor.BLUE, 0x6B8CD1, 0xEB6454),
    ROYAL_GOAT(BarColor.YELLOW, 0xffffff),
    CARETAKER_GOAT(BarColor.PINK, 0xffffff),
    FLORAL_GOAT(BarColor.GREEN, 0xffffff)
    ;

    private final int[] colors;
    private final BarColor barColor;

    MonsterType(int... colors) {
        // Defaults the bar to WHITE; every constant above passes a BarColor, so none uses this
        // constructor.
        this(BarColor.WHITE, colors);
    }

    MonsterType(BarColor barColor, int... colors) {
        this.colors = colors;
        this.barColor = barColor;
    }

    public int getColor(int index) {
        if (index == 0 && colors.length == 0) return 0xffffff;
        // For example, FISH at index 1 gives 0xEB6454, while ROYAL_GOAT at index 1 falls back to
        // its only color. With no colors, any index ends at white.
        if (index < 0 || index >= colors.length) return getColor(0);
        return colors[index];
    }

    public int getColor() {
        return getColor(0);
    }

    public Color getBukkitColor(int index) {
        return Color.fromRGB(getColor(index));
    }

    public Color getBukkitColor() {
        return getBukkitColor(0);
    }

    public TextColor getTextColor(int index) {
        return TextColor.color(getColor(index));
    }

    public TextColor getTextColor() {
        return TextColor.color(getColor(0));
    }

    public BarColor getBarColor() {
        return barColor;
    }

    public Component getNameComponent() {
        // The translation key is the constant's own name, colored with its first color.
        return Component.translatable(name()).color(getTextColor());
    }

}
