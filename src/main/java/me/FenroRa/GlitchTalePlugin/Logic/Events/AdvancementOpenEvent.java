/*
 * Carries the player whose advancement screen is opening through the plugin's synchronous event
 * dispatch and lets listeners cancel it. When GlitchEvent.call finds it cancelled afterwards,
 * onCancel answers on the client side.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Events;

import me.FenroRa.GlitchTalePlugin.Logic.Util.ClientSideUtil;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutSelectAdvancementTab;
import net.minecraft.resources.MinecraftKey;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Fired synchronously, on the main server thread. Cancelling does not block anything by itself;
 * onCancel sends a packet instead.
 */
public class AdvancementOpenEvent extends GlitchEvent implements Cancellable {

    private final Player player;
    /**
     * Starts false and changes only through setCancelled; GlitchEvent.call reads it once, after
     * every listener has run.
     */
    private boolean cancelled;


    public AdvancementOpenEvent(Player player) {
        super(false);
        this.player = player;
        this.cancelled = false;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onCancel() {
        // The cast gives the null argument a static type for the packet constructor, and the
        // packet goes only to this event's player.
        PacketPlayOutSelectAdvancementTab packet = new PacketPlayOutSelectAdvancementTab((MinecraftKey) null);
        ClientSideUtil.sendPacket(this.player, (Packet) packet);
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

}
