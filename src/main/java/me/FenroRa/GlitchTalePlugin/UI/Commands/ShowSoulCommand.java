/*
 * Toggles whether a player willingly shows their soul. It flips the holder's willing-display flag,
 * applies the new state with showSoul, and reports it to the player. Human souls with the
 * TRAITLESS trait are refused, and their flag is left unchanged.
 */
package me.FenroRa.GlitchTalePlugin.UI.Commands;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ShowSoulCommand implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (commandSender instanceof Player player) {
            Holder holder = HolderManager.getManager().getHolder(player);
            if (holder == null) return true;

            if (holder.getSoul() instanceof HumanSoul humanSoul) {
                if (humanSoul.hasTrait(Trait.TRAITLESS)) {
                    player.sendMessage(Component.translatable("gt.ui.traitlesssoul").color(NamedTextColor.RED));
                    return true;
                }
            }

            // The new state is the inverse of the stored willing flag. For example, if the flag is
            // false, show becomes true, and both showSoul and the flag then receive true.
            boolean show = !holder.isDisplayingSoulWillingly();
            holder.showSoul(show);
            holder.setDisplayingSoulWillingly(show);
            player.sendMessage(Component.translatable(show ? "gt.ui.showsoul" : "gt.ui.hidesoul").color(NamedTextColor.GREEN));
        }
        return true;
    }
}
