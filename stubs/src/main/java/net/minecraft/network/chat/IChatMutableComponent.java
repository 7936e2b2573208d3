// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.chat.IChatMutableComponent (written from the plugin's calls).
package net.minecraft.network.chat;

public class IChatMutableComponent implements IChatBaseComponent {
    private final String text;
    private final String key;
    private final Object[] args;
    private ChatModifier style = ChatModifier.a;

    IChatMutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** setStyle */
    public IChatMutableComponent b(ChatModifier style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (key == null) {
            sb.append(text);
        } else {
            // Unlike Minecraft, which looks the key up in its language table, this stub writes the
            // raw key with its arguments in parentheses.
            sb.append(key);
            if (args.length > 0) {
                sb.append('(');
                for (int i = 0; i < args.length; i++) {
                    if (i > 0) sb.append(", ");
                    sb.append(args[i] instanceof IChatBaseComponent c ? c.getString() : String.valueOf(args[i]));
                }
                sb.append(')');
            }
        }
        return sb.toString();
    }

    @Override public String toString() { return getString(); }
}
