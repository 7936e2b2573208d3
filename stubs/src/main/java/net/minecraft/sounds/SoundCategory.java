// Stand-in for the Minecraft 1.20.2 server type net.minecraft.sounds.SoundCategory (written from the plugin's calls).
package net.minecraft.sounds;

public enum SoundCategory {
    a("master"), b("music"), c("record"), d("weather"), e("block"), f("hostile"), g("neutral"), h("player"), i("ambient"), j("voice");

    private final String name;

    SoundCategory(String name) { this.name = name; }
}
