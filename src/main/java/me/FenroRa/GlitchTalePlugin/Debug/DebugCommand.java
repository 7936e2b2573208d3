/*
 * Handles a debug command whose subcommand word is in args[0], with each branch changing the
 * sender's own Holder or spawning something at the sender's position. The sender's Holder is
 * fetched once from HolderManager, and every branch runs only after the null check on it. A
 * non-player sender, a player without a Holder, or an empty argument list therefore does nothing.
 * Soul-changing branches replace the soul through setNewSoul, then broadcast the new soul's
 * creation message to the whole server. Every path returns true, so Bukkit never prints the
 * command's usage text.
 */
package me.FenroRa.GlitchTalePlugin.Debug;

import java.util.Random;

import me.FenroRa.GlitchTalePlugin.Logic.Entities.CustomEntityManager;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.FallenPlayerSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.FallenSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.HateMinions.HatePig;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.HumanBody;
import me.FenroRa.GlitchTalePlugin.Logic.Entities.Kumu;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class DebugCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender commandSender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {

        // Make sure we are dealing with a player
        if (commandSender instanceof Player) {
            Holder holder = HolderManager.getManager().getHolder((Player) commandSender);

            // Returning true here rather than false keeps Bukkit from printing the usage message
            // for a bare command or a sender without a Holder.
            if (args.length < 1 || holder == null)
                return true;

            if (args[0].equalsIgnoreCase("killnick")) {
                // Passing null to displayName resets the player's display name to the default,
                // which removes any nickname.
                holder.getPlayer().displayName(null);
                return true;
            } else if (args[0].equalsIgnoreCase("bornmonster")) {
                MonsterType type;
                try {
                    // The type name is upper-cased before valueOf, so "bornmonster fish" maps to
                    // MonsterType.FISH, and FISH is also the default when no second argument is
                    // given; an unknown name throws IllegalArgumentException, which is caught
                    // below.
                    type = (args.length > 1) ? MonsterType.valueOf(args[1].toUpperCase()) : MonsterType.FISH;
                } catch (IllegalArgumentException ignored) {
                    ((Player) commandSender).sendMessage(Component.text("Unknown monster type: " + args[1]).color(NamedTextColor.RED));
                    return true;
                }
                // The soul must be set before the broadcast, because getSoul() then returns the
                // new MonsterSoul whose creation message is sent.
                holder.setNewSoul(new MonsterSoul(type));
                Bukkit.broadcast(holder.getSoul().getCreationMessage());
                return true;
            } else if (args[0].equalsIgnoreCase("betenoire")) {
                // instanceof is also false for a null soul, so the cast below only runs on an
                // actual HumanSoul.
                if (!(holder.getSoul() instanceof HumanSoul)) {
                    ((Player) commandSender).sendMessage(Component.text("Current soul is not a human soul").color(NamedTextColor.RED));
                    return true;
                }
                HumanSoul soul = (HumanSoul) holder.getSoul();
                // The new BeteNoireSoul takes both traits of the human soul it replaces, and they
                // are read in the argument list before setNewSoul swaps the soul out.
                holder.setNewSoul(new BeteNoireSoul(soul.getTrait(), soul.getSecondaryTrait()));
                Bukkit.broadcast(holder.getSoul().getCreationMessage());
                return true;
            } else if (args[0].equalsIgnoreCase("kumu")) {
                // The last argument is a coin flip from a fresh Random on each call.
                Kumu kumu = new Kumu(HolderManager.getManager().getHolder((Player) commandSender), ((Player) commandSender).getLocation(), new Random().nextBoolean());
                return true;
            } else if (args[0].equalsIgnoreCase("body")) {
                HumanBody body = new HumanBody(HolderManager.getManager().getHolder((Player) commandSender));
                return true;
            } else if (args[0].equalsIgnoreCase("fallensoulplayer")) {
                FallenPlayerSoul soul = new FallenPlayerSoul(HolderManager.getManager().getHolder((Player) commandSender));
                return true;
            } else if (args[0].equalsIgnoreCase("fallensoul")) {
                Player commandPlayer = (Player) commandSender;
                EntityType entityType;
                try {
                    // "fallensoul zombie" maps to EntityType.ZOMBIE in the same upper-case way,
                    // and PIG is used when no type is given.
                    entityType = (args.length > 1) ? EntityType.valueOf(args[1].toUpperCase()) : EntityType.PIG;
                } catch (IllegalArgumentException ignored) {
                    commandPlayer.sendMessage(Component.text("Unknown entity type: " + args[1]).color(NamedTextColor.RED));
                    return true;
                }
                // The fallen soul is placed half the player's height above their feet; getLocation
                // returns a copy, so add does not move the player, and the third argument is fixed
                // at 100.
                FallenSoul soul = new FallenSoul(
                        commandPlayer.getLocation().add(0,commandPlayer.getHeight()/2,0),
                        entityType,
                        100
                );
                return true;
            } else if (args[0].equalsIgnoreCase("blob")) {
                CustomEntityManager.getEntityManager().createHateBlob(((Player) commandSender).getLocation());
                return true;
            } else if (args[0].equalsIgnoreCase("pig")) {
                HatePig entityPlayer = new HatePig(HolderManager.getManager().getHolder((Player)commandSender), ((Player) commandSender).getLocation());
                return true;
            } else if (args[0].equalsIgnoreCase("switcheroo")) {
                // Each call raises a static counter on Trait by one, so the change is shared by
                // every holder, not just the sender.
                Trait.SWITCHEROO += 1;
                return true;
            } else if (args[0].equalsIgnoreCase("nocost")) {
                // Toggles the flag by writing the opposite of its current value; this branch and
                // the two override branches fall through to the final return true.
                holder.getMagicBar().setNoCost(!holder.getMagicBar().getNoCost());
                ((Player) commandSender).sendMessage(Component.text("Set no cost to: " + holder.getMagicBar().getNoCost()).color(NamedTextColor.GREEN));
            } else if (args[0].equalsIgnoreCase("loveoverride")) {
                int override;
                try {
                    // A missing args[1] throws ArrayIndexOutOfBoundsException and non-numeric text
                    // throws NumberFormatException; catching Exception maps both to 0, so
                    // "loveoverride" alone sets the override to 0.
                    override = Integer.parseInt(args[1]);
                } catch (Exception ignored) {
                    override = 0;
                }

                holder.getSoul().setLoveOverride(override);
                ((Player) commandSender).sendMessage(Component.text("Set love override to: " + override).color(NamedTextColor.GREEN));
            } else if (args[0].equalsIgnoreCase("boostoverride")) {

                int override;
                try {
                    // Parsing works as in loveoverride: "boostoverride 3" gives 3 and anything
                    // unparsable gives 0, but here the value is stored on the Holder rather than
                    // on its soul.
                    override = Integer.parseInt(args[1]);
                } catch (Exception ignored) {
                    override = 0;
                }

                holder.setBoostOverride(override);
                ((Player) commandSender).sendMessage(Component.text("Set boosts override to: " + override).color(NamedTextColor.GREEN));
            }

        }

        // Return true after doing stuff for now

        return true;


    }

    /**
     * Builds one stick with the given display name; the meta is edited and then written back with
     * setItemMeta because getItemMeta returns a copy.
     */
    private ItemStack testItem(Component name) {
        ItemStack p = new ItemStack(Material.STICK);

        ItemMeta pm = p.getItemMeta();
        pm.displayName(name);
        p.setItemMeta(pm);
        return p;
    }

}
