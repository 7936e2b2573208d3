// Stand-in for the Minecraft 1.20.2 server type net.minecraft.EnumChatFormat (written from the plugin's calls).
package net.minecraft;

public enum EnumChatFormat {
    a("BLACK", '0', 0x000000), b("DARK_BLUE", '1', 0x0000AA), c("DARK_GREEN", '2', 0x00AA00), d("DARK_AQUA", '3', 0x00AAAA),
    e("DARK_RED", '4', 0xAA0000), f("DARK_PURPLE", '5', 0xAA00AA), g("GOLD", '6', 0xFFAA00), h("GRAY", '7', 0xAAAAAA),
    i("DARK_GRAY", '8', 0x555555), j("BLUE", '9', 0x5555FF), k("GREEN", 'a', 0x55FF55), l("AQUA", 'b', 0x55FFFF),
    m("RED", 'c', 0xFF5555), n("LIGHT_PURPLE", 'd', 0xFF55FF), o("YELLOW", 'e', 0xFFFF55), p("WHITE", 'f', 0xFFFFFF),
    q("OBFUSCATED", 'k', null), r("BOLD", 'l', null), s("STRIKETHROUGH", 'm', null), t("UNDERLINE", 'n', null),
    u("ITALIC", 'o', null), v("RESET", 'r', null);

    private final String name;
    private final char code;
    private final Integer color;

    EnumChatFormat(String name, char code, Integer color) {
        this.name = name;
        this.code = code;
        this.color = color;
    }

    /** The colour's rgb value, null for formats. */
    public Integer e() { return color; }

    /** The lowercase name, as teams and text components use it. */
    public String g() { return name.toLowerCase(); }

    @Override public String toString() { return "\u00a7" + code; }
}
