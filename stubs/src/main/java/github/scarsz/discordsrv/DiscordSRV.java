// Stand-in for the DiscordSRV plugin's main class github.scarsz.discordsrv.DiscordSRV (written from the plugin's calls).
package github.scarsz.discordsrv;

import github.scarsz.discordsrv.api.ApiManager;
import github.scarsz.discordsrv.api.events.GameChatMessagePreProcessEvent;
import github.scarsz.discordsrv.dependencies.jda.api.entities.Guild;
import github.scarsz.discordsrv.dependencies.kyori.adventure.text.Component;
import github.scarsz.discordsrv.dependencies.kyori.adventure.text.TextComponent;
import github.scarsz.discordsrv.objects.managers.AccountLinkManager;
import io.papermc.paper.event.player.AsyncChatEvent;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Discord is never contacted: one guild lives in memory, and whatever would go to Discord is printed. */
public class DiscordSRV extends JavaPlugin implements Listener {
    public static final ApiManager api = new ApiManager();
    private static DiscordSRV plugin;
    private final AccountLinkManager accountLinkManager = new AccountLinkManager();
    private final Guild mainGuild = new Guild();

    public DiscordSRV() {
        plugin = this;
    }

    public static DiscordSRV getPlugin() {
        return plugin;
    }

    public AccountLinkManager getAccountLinkManager() {
        return accountLinkManager;
    }

    public Guild getMainGuild() {
        return mainGuild;
    }

    @Override
    public void onEnable() {
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    /** A chat message about to be forwarded to Discord: subscribers may cancel it first. */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onChat(AsyncChatEvent event) {
        Component message = new TextComponent("", List.of(convert(event.message())));
        if (api.callEvent(new GameChatMessagePreProcessEvent(message)).isCancelled()) return;
        // The message goes to the console as plain text with only the player's name, and no
        // channel is picked, whereas DiscordSRV formats it by its configuration and sends it to a
        // linked channel.
        Out.print("DiscordSRV", "discord", "chat " + event.getPlayer().getName() + ": " + Out.plain(event.message()));
    }

    private static Component convert(net.kyori.adventure.text.Component c) {
        if (c instanceof net.kyori.adventure.text.TextComponent t)
            return new TextComponent(t.content(), t.children().stream().map(DiscordSRV::convert).toList());
        return new TextComponent(Out.plain(c), List.of());
    }
}
