/*
 * Makes the user's movement look wrong to the victim by rewriting outgoing packets through
 * ProtocolLib. In relative-move packets about the user sent to the victim, one horizontal delta is
 * negated, and teleport packets for the user are dropped, so the victim's view drifts further from
 * the truth. The effect lasts 1200 ticks or until stopped. Stopping removes both listeners,
 * cancels the timer, tells the user, and sends the victim one real teleport.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Objects;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ClientSideUtil;

import net.kyori.adventure.text.Component;
import net.minecraft.network.protocol.game.PacketPlayOutEntityTeleport;

import org.bukkit.Bukkit;

public class MovementIllusion extends Illusion {

    private final PacketListener packetListener, tpListener;
    private static final Random r = new Random();
    /**
     * When true, index 0 is negated; when false, index 2 is. A new choice is made on each start.
     */
    private boolean xOrZ = false;
    private int stopTask;

    public MovementIllusion(Holder victim, Holder user) {
        super(victim, user);
        packetListener = new PacketAdapter(GlitchTalePlugin.getInstance(), PacketType.Play.Server.REL_ENTITY_MOVE, PacketType.Play.Server.REL_ENTITY_MOVE_LOOK) {
            @Override
            public void onPacketSending(PacketEvent event) {
                // Packets for any other receiver pass through untouched.
                if (!event.getPlayer().equals(victim.getPlayer())) return;
                int entityId = (int) event.getPacket().getIntegers().read(0);
                // Only packets whose first integer equals the user's ah() value are altered.
                if (entityId != user.getNMSPlayer().ah()) return;
                int jamIndex = xOrZ ? 0 : 2;
                short toJam = event.getPacket().getShorts().read(jamIndex);
                // A delta of 4096 is written back as -4096. Because of the cast to short, -32768
                // stays -32768.
                event.getPacket().getShorts().write(jamIndex, (short) -toJam);
            }
        };
        tpListener = new PacketAdapter(GlitchTalePlugin.getInstance(), PacketType.Play.Server.ENTITY_TELEPORT) {
            @Override
            public void onPacketSending(PacketEvent event) {
                if (!event.getPlayer().equals(victim.getPlayer())) return;
                int entityId = (int) event.getPacket().getIntegers().read(0);
                if (entityId != user.getNMSPlayer().ah()) return;
                // Dropping teleports stops the client from snapping back to the real position,
                // which would erase the built-up error.
                event.setCancelled(true);
            }
        };
    }

    @Override
    protected void inflictIllusion() {
        // The axis is chosen before the listeners are registered, so the very first rewritten
        // packet already uses it.
        xOrZ = r.nextBoolean();
        ProtocolLibrary.getProtocolManager().addPacketListener(packetListener);
        ProtocolLibrary.getProtocolManager().addPacketListener(tpListener);
        // 20 * 60 = 1200 ticks, which is one minute.
        stopTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopIllusion, 20 * 60);
    }

    @Override
    protected void destroyIllusion() {
        ProtocolLibrary.getProtocolManager().removePacketListener(packetListener);
        ProtocolLibrary.getProtocolManager().removePacketListener(tpListener);
        // Cancelling stops a leftover timer after an early stop; the isActive guard would ignore
        // it anyway.
        Bukkit.getScheduler().cancelTask(stopTask);
        user.getPlayer().sendMessage(Component.translatable("gt.power.illusion.finish").color(getTextColor()));
        // This must come after the listeners are removed, or tpListener would cancel this
        // corrective teleport to the user's current position.
        ClientSideUtil.sendPacket(victim.getPlayer(), new PacketPlayOutEntityTeleport(user.getNMSPlayer()));
    }

}
