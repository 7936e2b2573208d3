/*
 * Drives the next-life reset. onCommand first checks that the feature isn't DISABLED in config and
 * that the player has a Holder, then uses checkOrSend to test the reset requirements. With no
 * arguments it only reports whether they are met; with "confirm" it opens a NextLifeMenu.
 * checkConditions holds the pass/fail rule, and checkOrSend wraps it with a per-requirement
 * breakdown that is sent to the player when the check fails.
 */
package me.FenroRa.GlitchTalePlugin.UI.Commands;

import me.FenroRa.GlitchTalePlugin.ConfigController;
import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.ArniciteHeart;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.UI.Menus.NextLifeMenu;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class NextLifeCommand implements CommandExecutor {
    /**
     * Returns the same result as checkConditions. On failure it also sends the holder's player a
     * header, then one line per enabled requirement: green when that requirement is met, red when
     * not, so the player can see which ones block the reset.
     */
    public static boolean checkOrSend(Holder holder) {
        ConfigController config = GlitchTalePlugin.getInstance().getConfigController();
        boolean meetsConditions;
        meetsConditions = checkConditions(holder);

        if (!meetsConditions) {
            int love = config.getResetLoveRequirement();
            int souls = config.getResetSoulRequirement();
            boolean arnicite = config.getResetArniciteRequirement();

            holder.getPlayer().sendMessage(Component.translatable("gt.nextlife.dontmeet").color(NamedTextColor.RED));

            // A configured value of -1 hides the line. For example, a love requirement of 10 with
            // LOVE 7 shows the line in red.
            if (love != -1) holder.getPlayer().sendMessage(Component.translatable("gt.nextlife.loverequirement").args(Component.text(love)).color(holder.getSoul().getLove() >= love ? NamedTextColor.GREEN : NamedTextColor.RED));
            if (souls != -1) holder.getPlayer().sendMessage(Component.translatable("gt.nextlife.soulrequirement").args(Component.text(souls)).color(holder.getSoulAbsorbedCounter() >= souls ? NamedTextColor.GREEN : NamedTextColor.RED));
            // The heart is checked with containsAtLeast against a DETERMINATION ArniciteHeart with
            // a count of 1, so one matching item anywhere in the inventory is enough.
            if (arnicite) holder.getPlayer().sendMessage(Component.translatable("gt.nextlife.arniciterequirement").color(holder.getPlayer().getInventory().containsAtLeast(ArniciteHeart.getArniciteHeart(Trait.DETERMINATION), 1) ? NamedTextColor.GREEN : NamedTextColor.RED));
        }
        return meetsConditions;
    }

    /**
     * All three must hold: LOVE at least the configured love requirement, the absorbed-soul
     * counter at least the soul requirement, and, only when the arnicite requirement is switched
     * on, a DETERMINATION ArniciteHeart in the inventory. This method sends no messages.
     */
    public static boolean checkConditions(Holder holder) {
        ConfigController config = GlitchTalePlugin.getInstance().getConfigController();
        boolean meetsConditions;
        meetsConditions = holder.getSoul().getLove() >= config.getResetLoveRequirement()
                && holder.getSoulAbsorbedCounter() >= config.getResetSoulRequirement()
                && (!config.getResetArniciteRequirement() || holder.getPlayer().getInventory().containsAtLeast(ArniciteHeart.getArniciteHeart(Trait.DETERMINATION), 1));
        return meetsConditions;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (commandSender instanceof Player player) {
            ConfigController config = GlitchTalePlugin.getInstance().getConfigController();
            if (config.getNextLifeMode() == ConfigController.NextLifeMode.DISABLED) {
                commandSender.sendMessage(Component.translatable("gt.nextlife.disabled").color(NamedTextColor.RED));
                return true;
            }

            Holder holder = HolderManager.getManager().getHolder(player);
            if (holder == null) return true;

            // Both branches go through checkOrSend, so an unmet requirement prints the breakdown
            // whether or not "confirm" was given.
            if (args.length == 0 && checkOrSend(holder)) {
                commandSender.sendMessage(Component.translatable("gt.nextlife.meetrequirements").color(NamedTextColor.GREEN));
            }

            // The requirements are checked again at confirm time instead of relying on an earlier
            // plain call.
            if (args.length == 1 && args[0].equalsIgnoreCase("confirm") && checkOrSend(holder)) {
                new NextLifeMenu(holder);
            }
            return true;
        }

        // Non-player senders get no reply.
        return true;
    }
}
