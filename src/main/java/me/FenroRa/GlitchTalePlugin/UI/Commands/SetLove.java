/*
 * Sets LOVE to a value from 1 to 20 on a soul. With a second argument it targets that online
 * player, who is then notified; with no name it targets the sender's own soul. The number is
 * parsed and range-checked before any player lookup, so a bad number is reported even when the
 * name is also wrong.
 */
package me.FenroRa.GlitchTalePlugin.UI.Commands;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SetLove implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        if (args.length == 0) {
            return true;
        }

        int love;

        try {
            love = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            commandSender.sendMessage(ChatColor.RED + "arg must be an int between 1 and 20");
            return true;
        }

        // Inclusive bounds: 1 and 20 are accepted, 0 and 21 are rejected.
        if (love < 1 || love > 20) {
            commandSender.sendMessage(ChatColor.RED + "arg must be an int between 1 and 20");
            return true;
        }

        // Runs for any sender. This branch returns when it finishes, so the self branch below is
        // never applied in the same call.
        if (args.length >= 2) {
            Player player = Bukkit.getPlayer(args[1]);
            if (player == null) {
                commandSender.sendMessage(ChatColor.RED + "Invalid Player");
                return true;
            }

            Holder holder = HolderManager.getManager().getHolder(player);

            if (holder == null) {
                commandSender.sendMessage(ChatColor.RED + "Invalid Player");
                return true;
            }

            holder.getSoul().setLove(love);
            commandSender.sendMessage(ChatColor.GREEN + "LOVE set to: " + love);
            holder.getPlayer().sendMessage(ChatColor.BLUE + "Your love was set to " + love + " by an admin.");
            return true;
        }

        // A console that gives no name gets no reply.
        if (commandSender instanceof Player player) {
            Holder holder = HolderManager.getManager().getHolder(player);
            if (holder == null) return true;
            holder.getSoul().setLove(love);
            commandSender.sendMessage(ChatColor.GREEN + "LOVE set to: " + love);
        }
        return true;
    }
}
