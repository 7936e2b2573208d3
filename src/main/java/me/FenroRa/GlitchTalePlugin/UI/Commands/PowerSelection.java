/*
 * Looks up the sender's Holder through the HolderManager singleton and builds a
 * TriggerSelectionMenu with it; the menu object is not kept here.
 */
package me.FenroRa.GlitchTalePlugin.UI.Commands;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.UI.Menus.TriggerSelectionMenu;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Opens the trigger selection menu for the player running it. Console senders get no effect and no
 * reply.
 */
public class PowerSelection implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (commandSender instanceof Player player) {
            Holder holder = HolderManager.getManager().getHolder(player);
            // A player without a holder gets nothing and no message. Returning true, as every path
            // does, keeps Bukkit from printing the usage text.
            if (holder == null) return true;
            new TriggerSelectionMenu(holder);
        }
        return true;
    }
}
