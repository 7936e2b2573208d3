/*
 * Handles the next-life command for players whose soul is a human soul. With no arguments it only
 * reports whether the requirements are met; with the single argument confirm it opens NextLifeMenu
 * for the holder when they are, and otherwise lists each requirement in green or red. Both paths
 * use checkConditions, and its thresholds are repeated in the per-requirement lines, so the two
 * must be kept in step.
 */
package me.FenroRa.GlitchTalePlugin.UI.Commands;

import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.Arnicite;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.UI.Menus.NextLifeMenu;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class NextLife implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Console and other non-player senders get no reply, and the command still returns true.
        if(commandSender instanceof Player) {
            Holder holder = HolderManager.getManager().getHolder((Player) commandSender);
            // Holders with any other soul type are ignored without a message.
            if(!(holder.getSoul() instanceof HumanSoul)) return true;
            if(args.length == 0) {
                if(checkConditions(holder)) {
                    commandSender.sendMessage(Component.translatable("gt.nextlife.meetrequirements").color(NamedTextColor.GREEN));
                } else {
                    commandSender.sendMessage(Component.translatable("gt.nextlife.dontmeet").color(NamedTextColor.RED));
                    // Each requirement line is colored on its own so the player sees which one
                    // fails, e.g. with 12 love and no absorbed soul the love line is green and the
                    // soul line red.
                    commandSender.sendMessage(Component.translatable("gt.nextlife.loverequirement").color(holder.getSoul().getLove() >= 10 ? NamedTextColor.GREEN : NamedTextColor.RED));
                    commandSender.sendMessage(Component.translatable("gt.nextlife.soulrequirement").color(holder.getSoulAbsorbedCounter() >= 1 ? NamedTextColor.GREEN : NamedTextColor.RED));
                    commandSender.sendMessage(Component.translatable("gt.nextlife.arniciterequirement").color(holder.getPlayer().getInventory().containsAtLeast(Arnicite.getArnicite(Trait.DETERMINATION), 1) ? NamedTextColor.GREEN : NamedTextColor.RED));
                }
            }
            // Any other argument pattern falls through both branches and sends nothing.
            if(args.length == 1 && args[0].equalsIgnoreCase("confirm")) {
                if(checkConditions(holder)) {
                    new NextLifeMenu(holder);
                } else {
                    commandSender.sendMessage(Component.translatable("gt.nextlife.dontmeet").color(NamedTextColor.RED));
                    commandSender.sendMessage(Component.translatable("gt.nextlife.loverequirement").color(holder.getSoul().getLove() >= 10 ? NamedTextColor.GREEN : NamedTextColor.RED));
                    commandSender.sendMessage(Component.translatable("gt.nextlife.soulrequirement").color(holder.getSoulAbsorbedCounter() >= 1 ? NamedTextColor.GREEN : NamedTextColor.RED));
                    commandSender.sendMessage(Component.translatable("gt.nextlife.arniciterequirement").color(holder.getPlayer().getInventory().containsAtLeast(Arnicite.getArnicite(Trait.DETERMINATION), 1) ? NamedTextColor.GREEN : NamedTextColor.RED));
                }
            }
        }
        // Returning true on every path keeps Bukkit from printing the command's usage message.
        return true;
    }

    /**
     * All three must hold: love of at least 10, at least one absorbed soul, and at least one item
     * matching the determination Arnicite in the player's inventory.
     */
    private boolean checkConditions(Holder holder) {
        return holder.getSoul().getLove() >= 10 && holder.getSoulAbsorbedCounter() >= 1 && holder.getPlayer().getInventory().containsAtLeast(Arnicite.getArnicite(Trait.DETERMINATION), 1);
    }
}
