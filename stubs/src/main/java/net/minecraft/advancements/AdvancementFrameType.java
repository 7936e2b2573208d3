// Stand-in for the Minecraft 1.20.2 server type net.minecraft.advancements.AdvancementFrameType (written from the plugin's calls).
package net.minecraft.advancements;

public enum AdvancementFrameType {
    a("task"), b("challenge"), c("goal");

    private final String name;

    AdvancementFrameType(String name) { this.name = name; }

    public String a() { return name; }
}
