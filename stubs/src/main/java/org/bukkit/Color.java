// Stand-in for the Paper 1.20.2 API type org.bukkit.Color (written from the plugin's calls).
package org.bukkit;

public final class Color {
    public static final Color WHITE = fromRGB(0xFFFFFF);
    public static final Color GRAY = fromRGB(0x808080);
    public static final Color BLACK = fromRGB(0x000000);

    private final int rgb;

    private Color(int rgb) { this.rgb = rgb; }

    public static Color fromRGB(int rgb) {
        if ((rgb >> 24) != 0) throw new IllegalArgumentException("Extraneous data in: " + rgb);
        return new Color(rgb);
    }

    public static Color fromRGB(int red, int green, int blue) {
        if ((red | green | blue) >> 8 != 0) throw new IllegalArgumentException("Colour component out of range");
        return new Color(red << 16 | green << 8 | blue);
    }

    public int asRGB() { return rgb; }
    public int getRed() { return rgb >> 16 & 0xFF; }
    public int getGreen() { return rgb >> 8 & 0xFF; }
    public int getBlue() { return rgb & 0xFF; }

    @Override public boolean equals(Object o) { return o instanceof Color c && c.rgb == rgb; }
    @Override public int hashCode() { return rgb; }
    /**
     * This stub prints Color:#RRGGBB, while Bukkit's own toString uses a different bracketed hex
     * form.
     */
    @Override public String toString() { return String.format("Color:#%06X", rgb); }
}
