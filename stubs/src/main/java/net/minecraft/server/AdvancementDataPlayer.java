// Stand-in for the Minecraft 1.20.2 server type net.minecraft.server.AdvancementDataPlayer (written from the plugin's calls).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.level.EntityPlayer;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.entity.Player;

/** One player's advancement progress. It lives in the MinecraftServer by UUID, so it outlasts a rejoin. */
public class AdvancementDataPlayer {
    private final EntityPlayer player;
    private final Map<MinecraftKey, AdvancementProgress> progress;

    public AdvancementDataPlayer(EntityPlayer player) {
        this.player = player;
        this.progress = player.server.advancementProgress(player.cv());
    }

    /** getOrStartProgress */
    public AdvancementProgress b(AdvancementHolder advancement) {
        return progress.computeIfAbsent(advancement.a(), k -> new AdvancementProgress(advancement.b().requirements()));
    }

    /** award: grants one criterion; on completion the advancement is announced in chat if its display says so. */
    public boolean a(AdvancementHolder advancement, String criterion) {
        AdvancementProgress p = b(advancement);
        boolean wasDone = p.a();
        if (!p.a(criterion)) return false;
        if (!wasDone && p.a()) {
            advancement.b().b().filter(d -> d.i()).ifPresent(d -> {
                String text = "chat.type.advancement." + d.e().a() + "(" + player.cx() + ", [" + d.a().getString() + "])";
                for (Player online : Bukkit.getOnlinePlayers()) Out.print(online.getName(), "chat", text);
            });
        }
        return true;
    }

    /** Internal: ids of the completed advancements, in the order they were first started. */
    public List<MinecraftKey> completed() {
        List<MinecraftKey> done = new ArrayList<>();
        progress.forEach((id, p) -> { if (p.a()) done.add(id); });
        return done;
    }
}
