/*
 * Handles /gtskin for players. It refuses when the skins API wasn't found, resolves the sender's
 * Holder, then dispatches on the first argument. "clear" and "set <url>" both open a SkinSetMenu
 * for the holder, with a null URL for clear. "mode <value>" writes a SkinManager.GTSkinMode onto
 * the holder's skin manager. Missing arguments get a red usage hint that matches the subcommand
 * typed.
 */
package me.FenroRa.GlitchTalePlugin.UI.Commands;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.SoftDepend.SkinManager;
import me.FenroRa.GlitchTalePlugin.UI.Menus.SkinSetMenu;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class GTSkinCommand implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // This check comes before the sender-type test, so a console also gets the
        // missing-dependency message rather than the players-only one.
        if (!GlitchTalePlugin.getInstance().hasFoundSkinsAPI()) {
            commandSender.sendMessage(Component.translatable("gt.menu.skin.missingdep").color(NamedTextColor.RED));
            return true;
        }

        if (commandSender instanceof Player player) {
            Holder holder = HolderManager.getManager().getHolder(player);
            // A player with no Holder gets no reply at all.
            if (holder == null) return true;
            if (args.length == 0) {
                commandSender.sendMessage(Component.text("/gtskin <clear/set/mode>").color(NamedTextColor.RED));
                return true;
            }

            // Tested before the length check because clear takes no second argument, so "/gtskin
            // clear" alone is enough.
            if (args[0].equalsIgnoreCase("clear")) {
                // Passing null as the URL is what tells the menu to clear instead of set.
                new SkinSetMenu(holder, null);
                return true;
            }

            // From here on a second argument is required. A lone "set" or "mode" gets its own
            // hint, and any other single word gets the general one.
            if (args.length == 1) {
                if (args[0].equalsIgnoreCase("set")) {
                    commandSender.sendMessage(Component.text("/gtskin set <url>").color(NamedTextColor.RED));
                } else if (args[0].equalsIgnoreCase("mode")) {
                    commandSender.sendMessage(Component.text("/gtskin mode <NEVER/ALWAYS/POWERMODE>").color(NamedTextColor.RED));
                } else {
                    commandSender.sendMessage(Component.text("/gtskin <clear/set/mode>").color(NamedTextColor.RED));
                }

                return true;
            }


            if (args[0].equalsIgnoreCase("set"))  {
                new SkinSetMenu(holder, args[1]);
                return true;
            }

            if (args[0].equalsIgnoreCase("mode")) {
                // Matched case-insensitively. Any value other than never or powermode selects
                // ALWAYS, so "always", "ALWAYS" and a typo such as "alwyas" all end up as ALWAYS.
                switch (args[1].toLowerCase()) {
                    case "never" -> {
                        holder.getSkinManager().setMode(SkinManager.GTSkinMode.NEVER);
                        commandSender.sendMessage(Component.translatable("gt.menu.skinmode.never").color(NamedTextColor.GREEN));
                    }
                    case "powermode" -> {
                        holder.getSkinManager().setMode(SkinManager.GTSkinMode.POWERMODE);
                        commandSender.sendMessage(Component.translatable("gt.menu.skinmode.power").color(NamedTextColor.GREEN));
                    }
                    default -> {
                        holder.getSkinManager().setMode(SkinManager.GTSkinMode.ALWAYS);
                        commandSender.sendMessage(Component.translatable("gt.menu.skinmode.always").color(NamedTextColor.GREEN));
                    }
                }

                return true;
            }

            // An unknown first subcommand given with two or more arguments ends here without a
            // message.
            return true;
        }

        commandSender.sendMessage("This command can only be run by players.");
        return true;
    }
}
