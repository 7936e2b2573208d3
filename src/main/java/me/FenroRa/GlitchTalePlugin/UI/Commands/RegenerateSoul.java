/*
 * Replaces the sending player's soul and announces it to the whole server through the new soul's
 * creation message. With exactly six integer arguments it builds a HumanSoul using them as
 * percentages. With any other number of arguments it uses HumanSoul.generateHumanSoul instead.
 */
package me.FenroRa.GlitchTalePlugin.UI.Commands;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class RegenerateSoul implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (commandSender instanceof Player player) {
            Holder holder = HolderManager.getManager().getHolder(player);
            if (holder == null) return true;
            // Exactly six are needed. Five or seven arguments fall through to the generated soul
            // rather than producing an error.
            if (args.length == 6) {
                int percent1;
                int percent2;
                int percent3;
                int percent4;
                int percent5;
                int percent6;
                try {
                    percent1 = Integer.parseInt(args[0]);
                    percent2 = Integer.parseInt(args[1]);
                    percent3 = Integer.parseInt(args[2]);
                    percent4 = Integer.parseInt(args[3]);
                    percent5 = Integer.parseInt(args[4]);
                    percent6 = Integer.parseInt(args[5]);
                } catch (NumberFormatException exception) {
                    commandSender.sendMessage("Args must be ints!");
                    return true;
                }
                // The total must be exactly 100 or 0. For example, 50 30 20 0 0 0 totals 100 and
                // passes, all zeros pass, and 50 50 10 0 0 0 totals 110 and is rejected. Negative
                // values aren't rejected on their own as long as the total matches.
                if (percent1 + percent2 + percent3 + percent4 + percent5 + percent6 != 100 && percent1 + percent2 + percent3 + percent4 + percent5 + percent6 != 0) {
                    commandSender.sendMessage("Percentages must add to 100 or 0!");
                    return true;
                }
                holder.setNewSoul(new HumanSoul(percent1, percent2, percent3, percent4, percent5, percent6));
            } else {
                holder.setNewSoul(HumanSoul.generateHumanSoul());
            }
            // Read back through getSoul, so the broadcast describes the soul set by whichever
            // branch ran.
            Bukkit.broadcast(holder.getSoul().getCreationMessage());
        }

        return true;
    }
}
