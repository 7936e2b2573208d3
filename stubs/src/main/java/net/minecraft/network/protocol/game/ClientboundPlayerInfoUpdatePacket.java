// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.EnumGamemode;

/** Tab-list entries to add or update. */
public class ClientboundPlayerInfoUpdatePacket implements Packet<PacketListenerPlayOut> {
    private final EnumSet<a> a;
    private final List<b> b;

    public ClientboundPlayerInfoUpdatePacket(EnumSet<a> actions, b entry) {
        this.a = EnumSet.copyOf(actions);
        this.b = List.of(entry);
    }

    /** ADD_PLAYER, INITIALIZE_CHAT, UPDATE_GAME_MODE, UPDATE_LISTED, UPDATE_LATENCY, UPDATE_DISPLAY_NAME */
    public enum a { a, b, c, d, e, f }

    public record b(UUID a, GameProfile b, boolean c, int d, EnumGamemode e, IChatBaseComponent f, Object g) {
    }
}
