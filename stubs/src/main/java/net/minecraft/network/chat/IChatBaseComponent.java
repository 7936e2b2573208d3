// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.chat.IChatBaseComponent (written from the plugin's calls).
package net.minecraft.network.chat;

public interface IChatBaseComponent {
    /** translatable(key, args) */
    static IChatMutableComponent a(String key, Object... args) { return new IChatMutableComponent(null, key, args); }

    /** translatable(key) */
    static IChatMutableComponent c(String key) { return new IChatMutableComponent(null, key, new Object[0]); }

    /** Text as players see it here: literal text, or key(args) for a translation; colours dropped. */
    String getString();
}
