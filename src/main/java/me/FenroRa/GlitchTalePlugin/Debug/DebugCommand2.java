/*
 * Watches chat for hidden commands that begin with the prefix "$%+", cancels those messages so
 * they never reach chat, and applies the matching change to the speaker's Holder. The chat event
 * fires off the main server thread, so each change is queued with scheduleSyncDelayedTask at zero
 * delay and runs on the main thread. Constructing an instance registers it as a listener, so no
 * separate registration step is needed.
 */
package me.FenroRa.GlitchTalePlugin.Debug;

import io.papermc.paper.event.player.AsyncChatEvent;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;

import net.kyori.adventure.text.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class DebugCommand2 implements Listener {

    public DebugCommand2() {

        Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());

    }

    @EventHandler
    public void onChatCommand(AsyncChatEvent event) {
        // originalMessage holds the text as typed, so edits that other listeners make to the
        // event's message do not affect command matching.
        if (event.originalMessage() instanceof TextComponent message) {

            String content = message.content();

            if (!content.startsWith("$%+")) return;

            // The three-character prefix is cut off and the rest is lower-cased, so "$%+NoCost"
            // becomes "nocost".
            content = content.substring(3).toLowerCase();

            //Don't send commands to the chat
            event.setCancelled(true);

            Holder holder = HolderManager.getManager().getHolder(event.getPlayer());

            if (content.equalsIgnoreCase("chroma")) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
                    // The soul is replaced first and LOVE is set afterwards; in the other order,
                    // LOVE would land on the discarded soul.
                    holder.setNewSoul(new HumanSoul(666, 0, 0, 0, 0, 0));
                    holder.getSoul().setLove(20);
                }, 0L);
            } else if (content.equalsIgnoreCase("nocost")) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
                    holder.getMagicBar().setNoCost(true);
                }, 0L);

            } else if (content.equalsIgnoreCase("yescost")) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
                    holder.getMagicBar().setNoCost(false);
                }, 0L);


            } else if (content.startsWith("boostoverride.")) {

                // 14 is the length of "boostoverride.", so "$%+boostoverride.5" leaves "5"; the
                // text is captured here and parsed later on the main thread, where bad input
                // becomes 0.
                String numberText = content.substring(14);
                Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
                    int override;
                    try {
                        override = Integer.parseInt(numberText);
                    } catch (Exception ignored) {
                        override = 0;
                    }

                    holder.setBoostOverride(override);
                }, 0L);
            } else if (content.startsWith("loveoverride.")) {

                // 13 is the length of "loveoverride.", and unparsable text falls back to 0 in the
                // same way.
                String numberText = content.substring(13);
                Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
                    int override;
                    try {
                        override = Integer.parseInt(numberText);
                    } catch (Exception ignored) {
                        override = 0;
                    }

                    holder.getSoul().setLoveOverride(override);
                }, 0L);
            }

        }
    }

}
