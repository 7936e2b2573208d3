// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.chat.ChatHexColor (written from the plugin's calls).
package net.minecraft.network.chat;

import net.minecraft.EnumChatFormat;

public final class ChatHexColor {
    private final int value;
    private final String name;

    private ChatHexColor(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /** fromLegacyFormat; null for a format that is not a colour. */
    public static ChatHexColor a(EnumChatFormat format) {
        return format.e() == null ? null : new ChatHexColor(format.e(), format.g());
    }

    /** fromRgb */
    public static ChatHexColor a(int rgb) { return new ChatHexColor(rgb & 0xFFFFFF, null); }

    @Override public boolean equals(Object o) { return o instanceof ChatHexColor c && c.value == value; }

    @Override public int hashCode() { return value; }

    @Override public String toString() { return name != null ? name : String.format("#%06X", value); }
}
