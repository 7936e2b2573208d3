package me.FenroRa.GlitchTalePlugin.Logic.Util;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedDataValue;
import com.comphenix.protocol.wrappers.WrappedDataWatcher;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;

import net.minecraft.EnumChatFormat;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardTeam;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.ScoreboardTeam;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Makes entities glow for clients only. The server entity is never set glowing: the glow bit is
 * added to the entity's outgoing metadata, and the colour comes from a team that, as in
 * ClientSideUtil, exists only in packets.
 */
public class GlowUtil {

    /**
     * The entity flags are metadata entry 0, and 0x40 is their glowing bit.
     */
    private static final int FLAGS_INDEX = 0;
    private static final byte GLOWING_BIT = 0x40;

    /**
     * Ids of the glowing entities, each mapped to the one player who sees the glow, or to null when
     * every player does.
     */
    private static final Map<Integer, Player> glowing = Collections.synchronizedMap(new HashMap<>());

    /**
     * One packet-only team per glow colour, built on first use and shared afterwards.
     */
    private static final Map<EnumChatFormat, ScoreboardTeam> teams = new HashMap<>();

    public static void initPacketListener() {
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(GlitchTalePlugin.getInstance(), PacketType.Play.Server.ENTITY_METADATA) {
            @Override
            public void onPacketSending(PacketEvent event) {
                int entityId = event.getPacket().getIntegers().read(0);
                Player viewer;
                synchronized (glowing) {
                    if (!glowing.containsKey(entityId)) return;
                    viewer = glowing.get(entityId);
                }
                if (viewer != null && !viewer.equals(event.getPlayer())) return;
                // Only packets carrying the flags are changed. Others leave the client's last flags,
                // and with them the glow, as they were.
                event.setPacket(event.getPacket().deepClone());
                for (WrappedDataValue value : event.getPacket().getDataValueCollectionModifier().read(0)) {
                    if (value.getIndex() == FLAGS_INDEX) value.setValue((byte) ((Byte) value.getValue() | GLOWING_BIT));
                }
            }
        });
    }

    /**
     * A null viewer shows the glow to every online player.
     */
    public static void addClientsideGlow(Entity entity, EnumChatFormat color, @Nullable Player viewer) {
        net.minecraft.world.entity.Entity handle = ((CraftEntity) entity).getHandle();
        glowing.put(handle.ah(), viewer);
        // The create packet is sent every time, so players who joined since the last call know the
        // team before the join packet refers to it.
        PacketPlayOutScoreboardTeam createTeamPacket = PacketPlayOutScoreboardTeam.a(getTeam(color), true);
        PacketPlayOutScoreboardTeam joinTeamPacket = PacketPlayOutScoreboardTeam.a(getTeam(color), getTeamEntry(handle), PacketPlayOutScoreboardTeam.a.a);
        getViewers(viewer).forEach(p -> {
            ClientSideUtil.sendPacket(p, createTeamPacket);
            ClientSideUtil.sendPacket(p, joinTeamPacket);
        });
        sendFlags(entity, getViewers(viewer));
    }

    /**
     * Undoes addClientsideGlow; pass the same viewer and colour that were used to add it.
     */
    public static void removeClientsideGlow(Entity entity, @Nullable Player viewer, EnumChatFormat color) {
        net.minecraft.world.entity.Entity handle = ((CraftEntity) entity).getHandle();
        glowing.remove(handle.ah());
        PacketPlayOutScoreboardTeam leaveTeamPacket = PacketPlayOutScoreboardTeam.a(getTeam(color), getTeamEntry(handle), PacketPlayOutScoreboardTeam.a.b);
        getViewers(viewer).forEach(p -> ClientSideUtil.sendPacket(p, leaveTeamPacket));
        sendFlags(entity, getViewers(viewer));
    }

    /**
     * Sends the entity's real flags. While the entity is tracked the listener adds the glow bit on
     * the way out, so the same packet turns the glow on after adding and off after removing.
     */
    private static void sendFlags(Entity entity, Collection<? extends Player> viewers) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.ENTITY_METADATA);
        packet.getIntegers().write(0, ((CraftEntity) entity).getHandle().ah());
        byte flags = WrappedDataWatcher.getEntityWatcher(entity).getByte(FLAGS_INDEX);
        packet.getDataValueCollectionModifier().write(0, List.of(new WrappedDataValue(FLAGS_INDEX, WrappedDataWatcher.Registry.get(Byte.class), flags)));
        viewers.forEach(p -> ProtocolLibrary.getProtocolManager().sendServerPacket(p, packet));
    }

    private static Collection<? extends Player> getViewers(@Nullable Player viewer) {
        return viewer == null ? Bukkit.getOnlinePlayers() : List.of(viewer);
    }

    /**
     * Players are team entries by name, other entities by UUID string.
     */
    private static String getTeamEntry(net.minecraft.world.entity.Entity handle) {
        return handle instanceof EntityPlayer entityPlayer ? entityPlayer.cx() : handle.cw();
    }

    /**
     * The standalone Scoreboard is never registered with the server, so the team exists only in
     * the packets built from it.
     */
    private static ScoreboardTeam getTeam(EnumChatFormat color) {
        return teams.computeIfAbsent(color, c -> {
            ScoreboardTeam team = new ScoreboardTeam(new Scoreboard(), "glow_" + c.name());
            team.a(c);
            return team;
        });
    }
}
