// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_20_R2.boss.CraftBossBar: state kept here, shown through Out.
package org.bukkit.craftbukkit.v1_20_R2.boss;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.server.level.BossBattleServer;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.entity.Player;

/**
 * Draws the bar as text through Out, not as the boss bar packets CraftBukkit sends; colour, style,
 * progress and viewers live in fields here.
 */
public class CraftBossBar implements BossBar {
    private final BossBattleServer handle;
    private final Set<Player> players = new LinkedHashSet<>();
    private final Set<BarFlag> flags = EnumSet.noneOf(BarFlag.class);
    private final Map<Player, String> shown = new HashMap<>();
    private BarColor color;
    private BarStyle style;
    private double progress = 1.0;
    private boolean visible = true;

    /** Internal: every bar made, so the console can show a player's bars. */
    public static final List<CraftBossBar> ALL = new ArrayList<>();

    public CraftBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        ALL.add(this);
        this.handle = new BossBattleServer(title, this::update);
        this.color = color;
        this.style = style;
        this.flags.addAll(List.of(flags));
    }

    public BossBattleServer getHandle() { return handle; }

    @Override public String getTitle() { return handle.getTitleText(); }
    @Override public void setColor(BarColor color) { this.color = color; update(); }

    @Override
    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        this.progress = progress;
        update();
    }

    @Override public void addPlayer(Player player) { players.add(player); update(); }

    @Override
    public void removePlayer(Player player) {
        players.remove(player);
        if (shown.remove(player) != null) Out.print(player.getName(), "bossbar", "hidden: " + Out.strip(getTitle()));
    }

    @Override public List<Player> getPlayers() { return new ArrayList<>(players); }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) for (Player p : players) if (shown.remove(p) != null) Out.print(p.getName(), "bossbar", "hidden: " + Out.strip(getTitle()));
        update();
    }

    @Override public boolean isVisible() { return visible; }

    /** Text of the bar as the client would draw it. */
    public String describe() {
        return Out.strip(getTitle()) + " [" + Math.round(progress * 100) + "% " + color + " " + style + "]";
    }

    /** Prints the bar to each viewer whenever what they would see changes. */
    private void update() {
        if (!visible || handle == null) return;
        String text = describe();
        // A viewer is printed a line only when their text differs from what was last shown to
        // them.
        for (Player p : players) if (!text.equals(shown.put(p, text))) Out.print(p.getName(), "bossbar", text);
    }
}
