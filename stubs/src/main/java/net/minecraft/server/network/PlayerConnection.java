// Stand-in for the Minecraft 1.20.2 server type net.minecraft.server.network.PlayerConnection (written from the plugin's calls).
package net.minecraft.server.network;

import com.comphenix.protocol.ProtocolLibrary;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntity;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.server.level.EntityPlayer;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.entity.Player;

/** A player's connection: a sent packet passes the ProtocolLib listeners and, unless cancelled, is printed. */
public class PlayerConnection {
    public final EntityPlayer player;

    public PlayerConnection(EntityPlayer player) {
        this.player = player;
    }

    public void b(Packet<?> packet) {
        Player bukkit = (Player) player.getBukkitEntity();
        // Relative moves come every tick, so they pass the listeners without being printed.
        if (ProtocolLibrary.dispatchSend(bukkit, packet) && !(packet instanceof PacketPlayOutEntity))
            Out.print(bukkit.getName(), "packet", packet instanceof PacketPlayOutEntityEquipment ? packet.toString() : packet.getClass().getSimpleName());
    }
}
