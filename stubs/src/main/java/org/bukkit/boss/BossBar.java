// Stand-in for the Paper 1.20.2 API type org.bukkit.boss.BossBar (written from the plugin's calls).
package org.bukkit.boss;

import java.util.List;
import org.bukkit.entity.Player;

public interface BossBar {
    String getTitle();
    void setColor(BarColor color);
    void setProgress(double progress);
    void addPlayer(Player player);
    void removePlayer(Player player);
    List<Player> getPlayers();
    void setVisible(boolean visible);
    boolean isVisible();
}
