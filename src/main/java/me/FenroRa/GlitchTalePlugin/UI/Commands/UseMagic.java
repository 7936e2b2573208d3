/*
 * Toggles power mode on the sending player's Holder and tells them whether it is now enabled or
 * disabled. Non-player senders and players without a Holder get no reply.
 */
package me.FenroRa.GlitchTalePlugin.UI.Commands;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class UseMagic implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (commandSender instanceof Player player) {
            Holder holder = HolderManager.getManager().getHolder(player);
            if (holder == null) {
                return true;
            }
            holder.setInPowerMode(!holder.isInPowerMode());
            // The message key comes from reading the state again after it was set, so it reports
            // the mode that is now in effect.
            player.sendMessage(Component.translatable(holder.isInPowerMode() ? "gt.magicmode.enable" : "gt.magicmode.disable").color(NamedTextColor.GREEN));
        }
        return true;
    }
}
