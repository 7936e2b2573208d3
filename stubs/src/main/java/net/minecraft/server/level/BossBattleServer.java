// Stand-in for the server internal net.minecraft.server.level.BossBattleServer (obfuscated name; written from the plugin's calls).
package net.minecraft.server.level;

import net.minecraft.network.chat.IChatBaseComponent;

public class BossBattleServer {
    private String title;
    private final Runnable onChange;

    /** Internal: the title text and a callback run whenever it changes (the owning CraftBossBar). */
    public BossBattleServer(String title, Runnable onChange) {
        this.title = title;
        this.onChange = onChange;
    }

    /** setName: the bar's title. */
    public void a(IChatBaseComponent name) {
        setTitleText(name.getString());
    }

    public String getTitleText() { return title; }

    public void setTitleText(String title) {
        this.title = title;
        onChange.run();
    }
}
