/*
 * Connects soul events in the game to a Discord server through DiscordSRV. The single instance is
 * created only by getController, and its constructor registers it as a Bukkit listener, a
 * DiscordSRV subscriber and a slash command provider, so nothing here runs until getController is
 * first called. Soul creation and LOVE increase events post embeds to the configured channel. Soul
 * creation also schedules a delayed role update for the linked Discord member, while a repeating
 * task rotates the order of the trait roles. Chat lines with a marker prefix are kept out of
 * Discord, and two slash commands report one player's soul or everyone in a group, all embeds
 * coming from one shared EmbedBuilder.
 */
package me.FenroRa.GlitchTalePlugin.SoftDepend.Discord;

import github.scarsz.discordsrv.DiscordSRV;
import github.scarsz.discordsrv.api.Subscribe;
import github.scarsz.discordsrv.api.commands.PluginSlashCommand;
import github.scarsz.discordsrv.api.commands.SlashCommand;
import github.scarsz.discordsrv.api.commands.SlashCommandProvider;
import github.scarsz.discordsrv.api.events.GameChatMessagePreProcessEvent;
import github.scarsz.discordsrv.api.events.VentureChatMessagePreProcessEvent;
import github.scarsz.discordsrv.dependencies.jda.api.EmbedBuilder;
import github.scarsz.discordsrv.dependencies.jda.api.entities.Guild;
import github.scarsz.discordsrv.dependencies.jda.api.entities.Member;
import github.scarsz.discordsrv.dependencies.jda.api.entities.MessageEmbed;
import github.scarsz.discordsrv.dependencies.jda.api.entities.Role;
import github.scarsz.discordsrv.dependencies.jda.api.entities.TextChannel;
import github.scarsz.discordsrv.dependencies.jda.api.events.interaction.SlashCommandEvent;
import github.scarsz.discordsrv.dependencies.jda.api.interactions.commands.OptionMapping;
import github.scarsz.discordsrv.dependencies.jda.api.interactions.commands.OptionType;
import github.scarsz.discordsrv.dependencies.jda.api.interactions.commands.build.CommandData;
import github.scarsz.discordsrv.dependencies.jda.api.requests.restaction.order.RoleOrderAction;
import github.scarsz.discordsrv.dependencies.kyori.adventure.text.TextComponent;
import github.scarsz.discordsrv.util.DiscordUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.FenroRa.GlitchTalePlugin.ConfigController;
import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.LoveUpEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.SoulCreationEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * This class will handle all events that have to do with discord integration.
 * This handles:
 * - changing roles based on trait (if config is enabled)
 * - hiding the mc chat from discord
 * - sending image versions of levelups / regenerations in discord
 * - creating slash commands for retrieving player information
 */
public class DiscordAPIController implements Listener, SlashCommandProvider {
    /**
     * Created on the first getController call and reused afterwards.
     */
    private static DiscordAPIController controller;

    private final ConfigController config;
    /**
     * May still be null if the channel could not be resolved at construction; tryGetTextChannel
     * retries the lookup, so callers go through it.
     */
    private TextChannel textChannel;
    /**
     * Shared by every embed method, and its fields persist between builds unless overwritten,
     * which is why those methods are synchronized and the soul and group embeds clear the image
     * left over from regen or LOVE embeds.
     */
    private final EmbedBuilder embedBuilder;


    public static DiscordAPIController getController() {
        if (controller == null) controller = new DiscordAPIController();
        return controller;
    }
    private DiscordAPIController() {
        embedBuilder = new EmbedBuilder();
        config = GlitchTalePlugin.getInstance().getConfigController();
        textChannel = DiscordUtil.getTextChannelById(config.getDiscordChannel());
        DiscordSRV.api.addSlashCommandProvider(this);
        DiscordSRV.api.subscribe(this);
        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());

        // First run after 6000 server ticks, then every 6000 ticks (five minutes at the standard
        // 20 ticks per second).
        if (config.syncRoles()) {
            Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(),
                    this::swapRoles,
                    6000,
                    6000);
        }
    }

    /**
     * This creates a wave effect of roles
     */
    private void swapRoles() {
        if (tryGetTextChannel() == null) return;
        Guild guild = textChannel.getGuild();

        // Besides collecting the roles, this resubmits each role's color to Discord on every
        // rotation.
        Set<Role> traitRoles = getAllTraitRoles();
        if (traitRoles.isEmpty()) return;
        RoleOrderAction orderAction = guild.modifyRolePositions();
        List<Role> allRoles = orderAction.getCurrentOrder();
        // Index of each trait role within the guild's current role order, in the set's iteration
        // order.
        int[] positions = new int[traitRoles.size()];
        int n = 0;
        for (Role role : traitRoles) {
            positions[n++] = allRoles.indexOf(role);
        }
        // The lowest index among the trait roles is the one the rotation moves.
        int bottomRole = positions[0];
        for (int position : positions) {
            bottomRole = Math.min(position, bottomRole);
        }
        // Moves the lowest trait role up past the others, e.g. trait roles at indexes 4, 5 and 6
        // give bottomRole 4 and moveUp(2), so that role lands at 6 and the other two shift down
        // one, producing a wave across repeated runs.
        orderAction.selectPosition(bottomRole).moveUp(positions.length - 1).submit();
    }

    private TextChannel tryGetTextChannel() {
        // Retries the lookup on each call until it succeeds; once found, the channel is cached.
        if (textChannel == null) textChannel = DiscordUtil.getTextChannelById(config.getDiscordChannel());
        return textChannel;
    }

    /**
     * Returns null when the configured role for the trait cannot be resolved, and callers skip
     * those traits.
     */
    private Role getRole(Trait trait) {
        return DiscordUtil.getRole(config.getTraitRole(trait));
    }

    private Set<Role> getAllTraitRoles() {
        Set<Role> toReturn = new HashSet<>();
        for (Trait trait : Trait.getBaseTraits()) {
            Role role = getRole(trait);
            if (role != null) {
                // Side effect: each call queues a color update so every trait role matches its
                // trait's Bukkit color.
                role.getManager().setColor(trait.getBukkitColor().asRGB()).submit();
                toReturn.add(role);
            }
        }
        return toReturn;
    }

    /**
     * Sets title, description, color and image, so nothing from an earlier embed carries over.
     */
    public synchronized MessageEmbed getLoveUpEmbed(String name, int love) {
        return embedBuilder
                .setTitle(name + "'s love has increased!")
                .setDescription("Love increased to: " + love)
                .setColor(Trait.DETERMINATION.getBukkitColor().asRGB())
                .setImage(DiscordImg.LOVE_DEFAULT.getImage())
                .build();
    }

    public synchronized MessageEmbed getRegenEmbed(String name, Trait first, Trait secondary) {
        // Description example: first BRAVERY and secondary JUSTICE gives "... with a
        // BRAVERY-JUSTICE soul!", while a null secondary gives "... with a BRAVERY soul!".
        return embedBuilder
                .setTitle("A new soul has been born!")
                .setDescription(name + " has appeared with a " + first.name() + (secondary != null ? "-" + secondary.name() : "") + " soul!")
                .setColor(first.getBukkitColor().asRGB())
                .setImage(DiscordImg.getDiscordImage(first, secondary).getImage())
                .build();
    }

    @Subscribe
    public void onSentToDiscord(GameChatMessagePreProcessEvent event) {
        // Only the first child component is checked; a message with no children is passed through
        // unchanged.
        if (event.getMessageComponent().children().isEmpty()) return;
        if (event.getMessageComponent().children().get(0) instanceof TextComponent message) {
            String content = message.content();
            // Messages starting with this marker are cancelled so they are not relayed to Discord.
            if (content.startsWith("$%+")) event.setCancelled(true);
        }
    }

    @Subscribe
    public void onSentToDiscord2(VentureChatMessagePreProcessEvent event) {
        // For VentureChat the message component itself is checked rather than its children.
        if (event.getMessageComponent() instanceof TextComponent message) {
            String content = message.content();
            if (content.startsWith("$%+")) event.setCancelled(true);
        }
    }

    /**
     * Player UUID to the scheduler task id of that player's pending role update.
     */
    private final Map<UUID, Integer> requests = new HashMap<>();

    @EventHandler
    public void onRegeneration(SoulCreationEvent event) {
        // The cast assumes soul creation events carry a HumanSoul.
        HumanSoul soul = (HumanSoul) event.getSoul();

        if (config.showRegenInDiscord() && tryGetTextChannel() != null)
            tryGetTextChannel().sendMessageEmbeds(getRegenEmbed(event.getHolder().getPlayer().getName(), soul.getRealTrait(), soul.getRealSecondaryTrait())).queue();

        if (config.syncRoles()) {
            // A newer regeneration replaces a pending update, so only the latest soul's roles are
            // applied.
            if (requests.containsKey(event.getHolder().getUUID())) {
                Bukkit.getScheduler().cancelTask(requests.get(event.getHolder().getUUID()));
            }
            // Runs 100 ticks later, using the soul captured from this event.
            int request = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
                // Players without a linked Discord account, or whose member cannot be found, get
                // no role change.
                String discordID = DiscordSRV.getPlugin().getAccountLinkManager().getDiscordId(event.getHolder().getUUID());
                if (discordID == null) return;
                Member member = DiscordUtil.getMemberById(discordID);
                if (member == null) return;
                Role dualrole = DiscordUtil.getRole(config.getDualTraitedRole());

                // Starts by marking every trait role for removal, then carves out the roles the
                // soul should keep.
                Set<Role> toDelete = getAllTraitRoles();
                Set<Role> toAdd = new HashSet<>();

                Role traitRole1 = getRole(soul.getRealTrait());
                if (traitRole1 != null) toAdd.add(traitRole1);

                Role traitRole2 = null;
                if (soul.isDualTraited()) {
                    traitRole2 = getRole(soul.getRealSecondaryTrait());
                }
                // The dual-traited role is added only when a secondary trait role resolved;
                // otherwise it is removed.
                if (traitRole2 != null) {
                    toAdd.add(traitRole2);
                    if (dualrole != null) toAdd.add(dualrole);
                } else if (dualrole != null) toDelete.add(dualrole);

                // Keeps roles from being both added and removed, e.g. a BRAVERY soul keeps its
                // bravery role while the other trait roles are dropped.
                toDelete.removeAll(toAdd);

                DiscordUtil.modifyRolesOfMember(member, toAdd, toDelete);

            }, 100);

            // Remembers the task id so a later regeneration for the same player can cancel it.
            requests.put(event.getHolder().getUUID(), request);
        }
    }

    @EventHandler
    public void onLevelUp(LoveUpEvent event) {
        if (!config.showLevelUpInDiscord()) return;
        if (tryGetTextChannel() == null) return;
        tryGetTextChannel().sendMessageEmbeds(getLoveUpEmbed(event.getHolder().getPlayer().getName(), event.getLove())).queue();
    }

    @Override
    public Set<PluginSlashCommand> getSlashCommands() {
        // Option types and names here must match what onSouldesc and onGetGroup read with
        // getOptionsByType.
        return new HashSet<>(List.of(new PluginSlashCommand(GlitchTalePlugin.getInstance(), new CommandData("souldescription", "Retrieves the information about the player's soul")
                .addOption(OptionType.USER, "user", "user to check soul from", true)),
                new PluginSlashCommand(GlitchTalePlugin.getInstance(), new CommandData("getgroup", "Lists all the people in one group")
                        .addOption(OptionType.STRING, "group", "<trait> / dual-traited / pure / strong", true))));
    }

    public synchronized MessageEmbed getSoulEmbed(HumanSoul soul) {
        // The six trait percentages are rounded to whole numbers, and the trait line adds
        // "-SECONDARY" only for dual-traited souls.
        return embedBuilder
                .setTitle(Bukkit.getOfflinePlayer(soul.getAssignedHolder().getUUID()).getName() + "'s soul data:")
                .setDescription(
                        "Bravery: " + Math.round(soul.getPercentMap().get(Trait.BRAVERY)) + "%" +
                        "\nJustice: " + Math.round(soul.getPercentMap().get(Trait.JUSTICE)) + "%" +
                        "\nKindness: " + Math.round(soul.getPercentMap().get(Trait.KINDNESS)) + "%" +
                        "\nPatience: " + Math.round(soul.getPercentMap().get(Trait.PATIENCE)) + "%" +
                        "\nIntegrity: " + Math.round(soul.getPercentMap().get(Trait.INTEGRITY)) + "%" +
                        "\nPerseverance: " + Math.round(soul.getPercentMap().get(Trait.PERSEVERANCE)) + "%" +
                        "\nTrait: " + soul.getTrait().name() + (soul.isDualTraited() ? "-" + soul.getSecondaryTrait().name() : "") +
                        "\n\nIs Strong? " + (soul.isStrong() ? ":white_check_mark:" : ":negative_squared_cross_mark:") +
                        "\nIs Dual Traited? " + (soul.isDualTraited() ? ":white_check_mark:" : ":negative_squared_cross_mark:") +
                        "\nIs Pure? " + (soul.isPure() ? ":white_check_mark:" : ":negative_squared_cross_mark:") +
                        "\n\nLOVE: " + soul.getLove() +
                        "\nKills for next level: " + soul.getKillsUntilNextLevel() +
                        "\nHate Percent: " + soul.getHateLevel() + "%"
                )
                .setColor(soul.getTrait().getBukkitColor().asRGB())
                .setImage(null)
                .build();
    }

    @SlashCommand(path = "souldescription", deferReply = true)
    public void onSouldesc(SlashCommandEvent event) {
        // Deferred reply, so answers go through the hook; the required USER option gives the
        // Discord user id, which is mapped to a Minecraft UUID through account linking.
        String userid = event.getOptionsByType(OptionType.USER).get(0).getAsString();
        UUID linkedUUID = DiscordSRV.getPlugin().getAccountLinkManager().getUuid(userid);

        if (linkedUUID == null) {
            event.getHook().sendMessage("This user is not linked to the minecraft server!").queue();
            return;
        }

        Holder holder = HolderManager.getManager().getHolder(linkedUUID);

        if (holder == null) {
            event.getHook().sendMessage("This user doesn't have a holder attached!").queue();
            return;
        }

        // Assumes the holder's soul is a HumanSoul.
        event.getHook().sendMessageEmbeds(getSoulEmbed((HumanSoul) holder.getSoul())).queue();
    }

    /**
     * Lists each holder's offline player name as one line, titled with the lower-cased group text.
     */
    private synchronized MessageEmbed getGroupEmbed(String group, List<Holder> holders, int color) {
        StringBuilder desc = new StringBuilder();
        for (Holder holder : holders) {
            desc.append("- ").append(Bukkit.getOfflinePlayer(holder.getUUID()).getName()).append("\n");
        }

        return embedBuilder
                .setImage(null)
                .setTitle("Showing everyone in the "+group.toLowerCase()+" group:")
                .setDescription(desc.toString())
                .setColor(color)
                .build();
    }

    @SlashCommand(path = "getgroup", deferReply = true)
    public void onGetGroup(SlashCommandEvent event) {
        String group = event.getOptionsByType(OptionType.STRING).get(0).getAsString();

        // Neutral grey for the dual, strong and pure groups; trait groups use the trait's color.
        int color = 0x808080;
        List<Holder> holders;
        // Matching ignores case, and several spellings are accepted for dual-traited souls.
        switch (group.toLowerCase()) {
            case "dual", "dual traited", "dualtraited", "dual-traited" ->
                    holders = new ArrayList<>(HolderManager.getManager().getAllHolders().values().stream().filter(hol -> {
                        AbstractSoul soul = hol.getSoul();
                        if (soul instanceof HumanSoul humanSoul) return humanSoul.isDualTraited();
                        return false;
                    }).toList());

            // Only holders with a HumanSoul can match any group; other soul types are filtered
            // out.
            case "strong" -> holders = new ArrayList<>(HolderManager.getManager().getAllHolders().values().stream().filter(hol -> {
                AbstractSoul soul = hol.getSoul();
                if (soul instanceof HumanSoul humanSoul) return humanSoul.isStrong();
                return false;
            }).toList());

            case "pure" -> holders = new ArrayList<>(HolderManager.getManager().getAllHolders().values().stream().filter(hol -> {
                AbstractSoul soul = hol.getSoul();
                if (soul instanceof HumanSoul humanSoul) return humanSoul.isPure();
                return false;
            }).toList());

            default -> {
                Trait trait;
                try {
                    // Any other text is taken as a trait name, e.g. "kindness" becomes KINDNESS,
                    // and an unknown name throws and is answered with an error.
                    trait = Trait.valueOf(group.toUpperCase());
                } catch (Exception e) {
                    event.getHook().sendMessage("That group doesn't exist!").queue();
                    return;
                }
                color = trait.getBukkitColor().asRGB();

                // Effectively final copy so the filter lambda can capture it.
                Trait finalTrait = trait;
                holders = new ArrayList<>(HolderManager.getManager().getAllHolders().values().stream().filter(hol -> {
                    AbstractSoul soul = hol.getSoul();
                    if (soul instanceof HumanSoul humanSoul) return humanSoul.hasTrait(finalTrait);
                    return false;
                }).toList());
            }
        }
        // An empty group gets a plain text reply instead of an empty embed.
        if (holders.isEmpty()) {
            event.getHook().sendMessage("There are no players in this group!").queue();
            return;
        }
        event.getHook().sendMessageEmbeds(getGroupEmbed(group, holders, color)).queue();
    }
}
