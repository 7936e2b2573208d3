/*
 * Inverts the trait of a human soul. With no argument it acts on the sender's own soul; otherwise
 * it acts on the online player named by the first argument, who is then told an admin did it.
 * Souls that aren't a HumanSoul are refused with a red message.
 */
package me.FenroRa.GlitchTalePlugin.UI.Commands;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SetInverted implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // This branch does not return on success, but the args.length >= 1 block below cannot run
        // in the same call, so only one branch acts.
        if (args.length == 0) {
            if (commandSender instanceof Player player) {
                Holder holder = HolderManager.getManager().getHolder(player);
                if (holder == null) return true;
                if (!(holder.getSoul() instanceof HumanSoul soul)) {
                    commandSender.sendMessage(ChatColor.RED + "This player is not human!");
                    return true;
                }
                // invertTrait runs only when canBeInverted allows it, but the success message is
                // sent either way.
                if (soul.canBeInverted()) {
                    soul.invertTrait();
                }
                commandSender.sendMessage(ChatColor.GREEN + "Trait inverted!");
            }
        }

        // Consoles reach this branch too. Only the first argument is read.
        if (args.length >= 1) {
            Player player = Bukkit.getPlayer(args[0]);
            if (player == null) {
                commandSender.sendMessage(ChatColor.RED + "Invalid Player");
                return true;
            }
            Holder holder = HolderManager.getManager().getHolder(player);
            if (holder == null) {
                commandSender.sendMessage(ChatColor.RED + "Invalid Player");
                return true;
            }
            if (holder.getSoul() instanceof HumanSoul soul) {
                if (soul.canBeInverted()) {
                    soul.invertTrait();
                }
                commandSender.sendMessage(ChatColor.GREEN + "Trait inverted!");
                holder.getPlayer().sendMessage(ChatColor.BLUE + "Your trait was inverted by an admin.");
                return true;
            }
            commandSender.sendMessage(ChatColor.RED + "This player is not human!");
        }

        return true;
    }
}
