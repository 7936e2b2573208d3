/*
 * Prints a formatted breakdown of a human soul to the command sender, either for the sender's own
 * holder or for a named online player. onCommand resolves the target Player to a Holder through
 * HolderManager, checks that the holder's soul is a HumanSoul, and passes it to sendDescription.
 * sendDescription builds one multi-line Adventure component covering trait percentages, the trait
 * description, the strong, dual-traited and pure flags, and the love, kills, hate and magic-loss
 * values. Lookup failures are reported in red legacy-colored text.
 */
package me.FenroRa.GlitchTalePlugin.UI.Commands;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class SoulDescription implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Without arguments the sender inspects their own soul, and a missing holder or non-human
        // soul gets no message.
        if(args.length == 0) {
            // Only players have a holder of their own, so other senders get no reply on this path.
            if(!(commandSender instanceof Player)) return true;
            Player player = (Player) commandSender;
            Holder holder = HolderManager.getManager().getHolder(player);
            if(holder != null && holder.getSoul() instanceof HumanSoul soul) sendDescription(commandSender, soul);
        } else {
            // With one or more arguments only args[0] is used, as the name of an online player, so
            // the console can also inspect others.
            Player player = Bukkit.getPlayer(args[0]);
            if(player == null) {
                commandSender.sendMessage(ChatColor.RED + "Invalid Player");
                return true;
            }
            Holder holder = HolderManager.getManager().getHolder(player);

            // A player who is online but has no holder gets the same message as an unknown name.
            if(holder == null) {
                commandSender.sendMessage(ChatColor.RED + "Invalid Player");
                return true;
            }
            if(holder.getSoul() instanceof HumanSoul soul) {
                sendDescription(commandSender, soul);
            } else {
                // Unlike the no-argument path, a non-human soul is reported here.
                commandSender.sendMessage(ChatColor.RED + "This holder is not human.");
            }
        }
        // Returns true on every path so Bukkit never shows the usage text.
        return true;
    }

    /**
     * Sends everything as a single message so the lines stay together between the gold separator
     * bars.
     */
    private void sendDescription(CommandSender commandSender, HumanSoul soul) {
        // The empty root text is yellow, so children without their own color, such as the trait
        // and flag labels, inherit yellow. Each trait name, its colon and its percentage share the
        // trait's own color because they are appended to the translatable. Each trait must have an
        // entry in the percent map, since the value is unboxed for Math.round, which rounds half
        // up, e.g. 33.5 shows as 34%. Yes and no answers are green and red, and the love, kills
        // and hate numbers are white; the hate level is printed with a percent sign as it stands.
        commandSender.sendMessage(
                Component.text("").color(NamedTextColor.YELLOW)
                        .append(Component.text("=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=").color(NamedTextColor.GOLD))
                        .append(Component.newline())
                        .append(Component.translatable("BRAVERY").color(Trait.BRAVERY.getTextColor()).append(Component.text(": "))
                        .append(Component.text(Math.round(soul.getPercentMap().get(Trait.BRAVERY)) + "%")))
                        .append(Component.newline())
                        .append(Component.translatable("JUSTICE").color(Trait.JUSTICE.getTextColor()).append(Component.text(": "))
                        .append(Component.text(Math.round(soul.getPercentMap().get(Trait.JUSTICE)) + "%")))
                        .append(Component.newline())
                        .append(Component.translatable("KINDNESS").color(Trait.KINDNESS.getTextColor()).append(Component.text(": "))
                        .append(Component.text(Math.round(soul.getPercentMap().get(Trait.KINDNESS)) + "%")))
                        .append(Component.newline())
                        .append(Component.translatable("PATIENCE").color(Trait.PATIENCE.getTextColor()).append(Component.text(": "))
                        .append(Component.text(Math.round(soul.getPercentMap().get(Trait.PATIENCE)) + "%")))
                        .append(Component.newline())
                        .append(Component.translatable("INTEGRITY").color(Trait.INTEGRITY.getTextColor()).append(Component.text(": "))
                        .append(Component.text(Math.round(soul.getPercentMap().get(Trait.INTEGRITY)) + "%")))
                        .append(Component.newline())
                        .append(Component.translatable("PERSEVERANCE").color(Trait.PERSEVERANCE.getTextColor()).append(Component.text(": "))
                        .append(Component.text(Math.round(soul.getPercentMap().get(Trait.PERSEVERANCE)) + "%")))
                        .append(Component.newline())
                        .append(Component.translatable("gt.ui.souldescription.trait").append(Component.text(": ")).append(soul.getTraitDescription()))
                        .append(Component.newline())
                        .append(Component.newline())
                        .append(Component.translatable("gt.ui.souldescription.strong").append(Component.space())
                        .append(Component.translatable(soul.isStrong() ? "gt.ui.souldescription.yes" : "gt.ui.souldescription.no").color(soul.isStrong() ? NamedTextColor.GREEN : NamedTextColor.RED)))
                        .append(Component.newline())
                        .append(Component.translatable("gt.ui.souldescription.dualtraited").append(Component.space())
                        .append(Component.translatable(soul.isDualTraited() ? "gt.ui.souldescription.yes" : "gt.ui.souldescription.no").color(soul.isDualTraited() ? NamedTextColor.GREEN : NamedTextColor.RED)))
                        .append(Component.newline())
                        .append(Component.translatable("gt.ui.souldescription.pure").append(Component.space())
                        .append(Component.translatable(soul.isPure() ? "gt.ui.souldescription.yes" : "gt.ui.souldescription.no").color(soul.isPure() ? NamedTextColor.GREEN : NamedTextColor.RED)))
                        .append(Component.newline())
                        .append(Component.newline())
                        .append(Component.translatable("gt.ui.souldescription.love").append(Component.text(": ")).append(Component.text(soul.getLove()).color(NamedTextColor.WHITE)))
                        .append(Component.newline())
                        .append(Component.translatable("gt.ui.souldescription.kills").append(Component.text(": ")).append(Component.text(soul.getKillsUntilNextLevel()).color(NamedTextColor.WHITE)))
                        .append(Component.newline())
                        .append(Component.translatable("gt.ui.souldescription.hate").append(Component.text(": ")).append(Component.text(soul.getHateLevel() + "%").color(NamedTextColor.WHITE)))
                        .append(Component.newline())
                        .append(Component.translatable("gt.ui.souldescription.magicloss").append(Component.text(": ")).append(soul.getLossTimer()))
                        .append(Component.newline())
                        .append(Component.text("=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=").color(NamedTextColor.GOLD))
        );
    }
}
