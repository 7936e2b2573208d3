/*
 * Sets a HATE value between 0 and 100 on a soul. With a second argument it targets that online
 * player, who is then told an admin changed it; with no name it targets the sending player.
 * Monster souls store the value as a determination fraction, and other souls store it as an
 * integer hate level.
 */
package me.FenroRa.GlitchTalePlugin.UI.Commands;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterSoul;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SetHate implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        // With no arguments the command does nothing and sends no reply.
        if (args.length == 0) {
            return true;
        }

        int hate;

        try {
            hate = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            commandSender.sendMessage(ChatColor.RED + "arg must be an int between 0 and 100");
            return true;
        }

        // Both bounds are inclusive, so 0 and 100 are accepted.
        if (hate < 0 || hate > 100) {
            commandSender.sendMessage(ChatColor.RED + "arg must be an int between 0 and 100");
            return true;
        }

        // This branch runs for any sender, console included. Arguments after the name are ignored.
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

            if (holder.getSoul() instanceof MonsterSoul monsterSoul) {
                // Scaled to the 0–1 range: 40 becomes 0.4f and 100 becomes 1.0f.
                monsterSoul.setDetermination(hate / 100.0f);
            } else {
                holder.getSoul().setHateLevel(hate);
            }
            commandSender.sendMessage(ChatColor.GREEN + "HATE set to: " + hate);
            holder.getPlayer().sendMessage(ChatColor.BLUE + "Your hate was set to " + hate + " by an admin.");
            return true;
        }

        // Without a name, only a player sender is affected, and only the sender is messaged.
        if (commandSender instanceof Player player) {
            Holder holder = HolderManager.getManager().getHolder(player);
            if (holder == null) return true;
            if (holder.getSoul() instanceof MonsterSoul monsterSoul) {
                monsterSoul.setDetermination(hate / 100.0f);
            } else {
                holder.getSoul().setHateLevel(hate);
            }
            commandSender.sendMessage(ChatColor.GREEN + "HATE set to: " + hate);
        }
        return true;
    }
}
