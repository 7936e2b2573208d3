// Stand-in for the Paper 1.20.2 API type org.bukkit.util.NumberConversions (written from the plugin's calls).
package org.bukkit.util;

public final class NumberConversions {
    private NumberConversions() {}

    public static int toInt(Object o) {
        if (o instanceof Number n) return n.intValue();
        try { return Integer.parseInt(String.valueOf(o)); } catch (NumberFormatException e) { return 0; }
    }

    public static float toFloat(Object o) {
        if (o instanceof Number n) return n.floatValue();
        try { return Float.parseFloat(String.valueOf(o)); } catch (NumberFormatException e) { return 0; }
    }

}
