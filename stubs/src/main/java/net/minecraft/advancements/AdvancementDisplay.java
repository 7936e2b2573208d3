// Stand-in for the Minecraft 1.20.2 server type net.minecraft.advancements.AdvancementDisplay (written from the plugin's calls).
package net.minecraft.advancements;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.item.ItemStack;

public class AdvancementDisplay {
    /**
     * The icon, description, background, toast and hidden flags and the x and y position are
     * stored but cannot be read here; vanilla's display info has getters for them.
     */
    private final ItemStack icon;
    private final IChatBaseComponent title;
    private final IChatBaseComponent description;
    private final MinecraftKey background;
    private final AdvancementFrameType frame;
    private final boolean showToast;
    private final boolean announceChat;
    private final boolean hidden;
    private float x, y;

    public AdvancementDisplay(ItemStack icon, IChatBaseComponent title, IChatBaseComponent description, MinecraftKey background,
                              AdvancementFrameType frame, boolean showToast, boolean announceChat, boolean hidden) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.background = background;
        this.frame = frame;
        this.showToast = showToast;
        this.announceChat = announceChat;
        this.hidden = hidden;
    }

    /** setLocation, done by TreeNodePosition. */
    public void a(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public IChatBaseComponent a() { return title; }

    public AdvancementFrameType e() { return frame; }

    public boolean i() { return announceChat; }
}
