// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.chat.ChatModifier (written from the plugin's calls).
package net.minecraft.network.chat;

/** A text style; only the colour is kept. */
public final class ChatModifier {
    /** The empty style. */
    public static final ChatModifier a = new ChatModifier(null);

    private final ChatHexColor color;

    private ChatModifier(ChatHexColor color) {
        this.color = color;
    }

    /** withColor */
    public ChatModifier a(ChatHexColor color) { return new ChatModifier(color); }

    /** withColor(rgb) */
    public ChatModifier a(int rgb) { return new ChatModifier(ChatHexColor.a(rgb)); }
}
