// Stand-in only (no DiscordSRV counterpart): console hooks that play the Discord side of the guild.
package github.scarsz.discordsrv;

import github.scarsz.discordsrv.api.commands.PluginSlashCommand;
import github.scarsz.discordsrv.api.commands.SlashCommand;
import github.scarsz.discordsrv.api.commands.SlashCommandProvider;
import github.scarsz.discordsrv.dependencies.jda.api.entities.Guild;
import github.scarsz.discordsrv.dependencies.jda.api.entities.Member;
import github.scarsz.discordsrv.dependencies.jda.api.entities.Role;
import github.scarsz.discordsrv.dependencies.jda.api.entities.TextChannel;
import github.scarsz.discordsrv.dependencies.jda.api.events.interaction.SlashCommandEvent;
import github.scarsz.discordsrv.dependencies.jda.api.interactions.commands.OptionMapping;
import github.scarsz.discordsrv.dependencies.jda.api.interactions.commands.build.CommandData;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.entity.Player;

/**
 * Console hooks with no DiscordSRV counterpart that add channels, roles and members to the main
 * guild and link accounts. They also run a slash command by finding the first registered command
 * with that name from an enabled plugin, parsing its name:value options and checking the required
 * ones. They then call every provider method whose SlashCommand path is the name or "*".
 */
public final class StandIn {
    private static final Pattern OPTION = Pattern.compile("(\\w+):(.*?)(?=\\s+\\w+:|$)");

    private StandIn() {
    }

    private static Guild guild() {
        return DiscordSRV.getPlugin().getMainGuild();
    }

    public static void channel(String id, String name) {
        guild().getTextChannels().put(id, new TextChannel(id, name, guild()));
        Out.print("guild", "discord", "text channel #" + name + " (" + id + ")");
    }

    public static void role(String id, String name) {
        guild().getRoles().add(new Role(id, name));
        Out.print("guild", "discord", "role " + name + " (" + id + ")");
    }

    public static void member(String id, String name) {
        guild().getMembers().put(id, new Member(id, name));
        Out.print("guild", "discord", "member " + name + " (" + id + ")");
    }

    /** Links a Discord user to a player (the user joins the guild under the player's name if not a member yet). */
    public static void link(String discordUserId, UUID player) {
        if (guild().getMemberById(discordUserId) == null) member(discordUserId, Bukkit.getOfflinePlayer(player).getName());
        DiscordSRV.getPlugin().getAccountLinkManager().link(discordUserId, player);
        Out.print("guild", "discord", "linked " + discordUserId + " to " + player);
    }

    /** The user runs a slash command, e.g. "/souldescription user:123" (a USER option also takes a member name). */
    public static void slash(String discordUserId, String commandLine) {
        String line = commandLine.trim().replaceFirst("^/", "");
        String name = line.split("\\s+", 2)[0];
        Member user = guild().getMemberById(discordUserId);
        String who = "@" + (user != null ? user.getName() : discordUserId);
        for (SlashCommandProvider provider : DiscordSRV.api.getSlashCommandProviders()) {
            for (PluginSlashCommand command : provider.getSlashCommands()) {
                CommandData data = command.getCommandData();
                if (!data.getName().equals(name) || !command.getPlugin().isEnabled()) continue;
                List<OptionMapping> options = new ArrayList<>();
                Matcher m = OPTION.matcher(line.substring(name.length()).trim());
                while (m.find()) {
                    CommandData.Option option = data.getOptions().stream().filter(o -> o.name().equals(m.group(1))).findFirst().orElse(null);
                    if (option == null) {
                        Out.print(who, "discord", "/" + name + ": no option " + m.group(1));
                        return;
                    }
                    String value = m.group(2).trim();
                    // Discord sends a USER option as an id. Here, a value that is not a member id
                    // is looked up as a member name, ignoring case, and is kept as given if no
                    // member matches.
                    if (option.type().name().equals("USER") && guild().getMemberById(value) == null) {
                        value = guild().getMembers().values().stream().filter(x -> x.getName().equalsIgnoreCase(m.group(2).trim()))
                                .map(Member::getId).findFirst().orElse(value);
                    }
                    options.add(new OptionMapping(option.type(), option.name(), value));
                }
                for (CommandData.Option option : data.getOptions()) {
                    if (option.required() && options.stream().noneMatch(o -> o.getName().equals(option.name()))) {
                        Out.print(who, "discord", "/" + name + ": option " + option.name() + " is required");
                        return;
                    }
                }
                Out.print(who, "discord", "/" + line);
                SlashCommandEvent event = new SlashCommandEvent(name, options, who);
                for (Method method : provider.getClass().getMethods()) {
                    SlashCommand annotation = method.getAnnotation(SlashCommand.class);
                    if (annotation == null || !(annotation.path().equals(name) || annotation.path().equals("*"))) continue;
                    try {
                        method.invoke(provider, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        Bukkit.getLogger().severe("[DiscordSRV] /" + name + " failed: " + (e.getCause() != null ? e.getCause() : e));
                    }
                }
                return;
            }
        }
        Out.print(who, "discord", "/" + name + ": unknown command");
    }

    /** One console line: channel ID NAME | role ID NAME | member ID NAME | link ID PLAYER | slash ID /COMMAND [option:value ...] */
    public static void console(String line) {
        String[] a = line.trim().split("\\s+", 3);
        if (a.length < 3) {
            Out.print("guild", "discord", "usage: channel|role|member ID NAME, link ID PLAYER, slash ID /COMMAND [option:value ...]");
            return;
        }
        switch (a[0]) {
            case "channel" -> channel(a[1], a[2]);
            case "role" -> role(a[1], a[2]);
            case "member" -> member(a[1], a[2]);
            case "link" -> {
                Player player = Bukkit.getPlayer(a[2]);
                if (player == null) Out.print("guild", "discord", "no player online named " + a[2]);
                else link(a[1], player.getUniqueId());
            }
            case "slash" -> slash(a[1], a[2]);
            default -> console("");
        }
    }
}
