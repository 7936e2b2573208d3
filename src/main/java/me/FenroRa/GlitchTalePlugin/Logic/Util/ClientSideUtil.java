/*
 * Builds item display entities that exist only as packets sent to chosen players, moves and
 * removes them, and puts entities into a shared team through scoreboard team packets. sendDisplay
 * and sendSoulDisplay set the display's state first, then build spawn and teleport packets from
 * it, and return the object so callers can later pass it to teleportNoRotation or
 * killClientDisplay. Every packet goes out through sendPacket. The team is created once by
 * getNoCollisionTeam and reused by addToNoCollision.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Util;

import com.mojang.math.Transformation;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketListenerPlayOut;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityTeleport;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardTeam;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.ScoreboardTeam;
import net.minecraft.world.scores.ScoreboardTeamBase;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.joml.Vector3f;

public class ClientSideUtil {

    /**
     * Cached team, null until the first call to getNoCollisionTeam fills it.
     */
    private static ScoreboardTeam noCollision;

    public static Display.ItemDisplay sendDisplay(Player sendTo, Location location, ItemStack itemStack, boolean glowing) {
        // The world handle only gives the display a level; nothing in this method adds it to that
        // level, so only players who receive its packets see it.
        Display.ItemDisplay display = new Display.ItemDisplay(EntityTypes.ae, ((CraftWorld) location.getWorld()).getHandle());
        display.e(location.getX(), location.getY(), location.getZ());
        display.r(location.getYaw());
        display.s(location.getPitch());
        display.i(glowing);
        display.a(CraftItemStack.asNMSCopy(itemStack));
        // The setters above must run first, because both packets are built from the display's
        // current fields.
        sendPacket(sendTo, new PacketPlayOutSpawnEntity(display));
        sendPacket(sendTo, new PacketPlayOutEntityTeleport(display));
        display.al().refresh(((CraftPlayer) sendTo).getHandle());

        return display;
    }
    public static Display.ItemDisplay sendSoulDisplay(Player sendTo, Entity entity, boolean glowing) {
        // Uses the entity's own level and, below, values read from the entity, so the soul is
        // placed on that entity for sendTo only.
        Display.ItemDisplay display = new Display.ItemDisplay(EntityTypes.ae, entity.dL());
        display.e(entity.dq(), entity.ds(), entity.dw());
        display.r(entity.dB());
        // Receives 0 here, where sendDisplay passes the location's pitch.
        display.s(0);
        display.i(glowing);
        display.al().b(Display.s, (byte) 1);
        display.a(CraftItemStack.asNMSCopy(EntityUtil.getSoul(entity)));
        // Adds 0.35 to the float read from the entity, matching the +0.35 height offset in
        // EntityUtil.summonSoulDisplay.
        display.a(new Transformation(new Vector3f(0, entity.dg() + 0.35F, 0), null, null, null));
        sendPacket(sendTo, new PacketPlayOutSpawnEntity(display));
        sendPacket(sendTo, new PacketPlayOutEntityTeleport(display));
        display.al().refresh(((CraftPlayer) sendTo).getHandle());

        return display;
    }

    /**
     * Sends a destroy packet built from the display to every online player, including players who
     * never got its spawn packet; a null display is ignored.
     */
    public static void killClientDisplay(Display.ItemDisplay display) {
        if (display == null) return;
        Bukkit.getOnlinePlayers().forEach(p -> {
            sendPacket(p, new PacketPlayOutEntityDestroy(display.ah()));
        });
    }

    /**
     * Updates the display object itself and then sends one teleport packet to teleportFor only, so
     * later packets built from it carry the new state; a null item or center makes this a no-op.
     */
    public static void teleportNoRotation(Player teleportFor, Display.ItemDisplay item, Entity center) {
        if (item == null) return;
        if (center == null) return;
        item.s(0);
        item.r(center.dB());
        item.e(center.dq(), center.ds(), center.dw());
        sendPacket(teleportFor, new PacketPlayOutEntityTeleport(item));
    }

    /**
     * Unwraps the Bukkit player to its NMS handle and hands the packet to its PlayerConnection;
     * sendTo must be a CraftPlayer or the cast fails.
     */
    public static void sendPacket(Player sendTo, Packet<PacketListenerPlayOut> packet) {
        EntityPlayer NMSPlayer = ((CraftPlayer) sendTo).getHandle();
        PlayerConnection connection = NMSPlayer.c;
        connection.b(packet);
    }

    public static void addToNoCollision(org.bukkit.entity.Entity bukkitEntity) {
        net.minecraft.world.entity.Entity handle = ((CraftEntity) bukkitEntity).getHandle();
        // Both packets go to every online player on each call, so the create packet is resent
        // every time; players who join later receive neither.
        PacketPlayOutScoreboardTeam createTeamPacket = PacketPlayOutScoreboardTeam.a(getNoCollisionTeam(), true);
        // Players are added by the value from cx(), every other entity by the value from cw().
        PacketPlayOutScoreboardTeam joinTeamPacket = PacketPlayOutScoreboardTeam.a(getNoCollisionTeam(), handle instanceof EntityPlayer entityPlayer ? entityPlayer.cx() : handle.cw(), PacketPlayOutScoreboardTeam.a.a);

        Bukkit.getOnlinePlayers().forEach(p -> {
            sendPacket(p, createTeamPacket);
            sendPacket(p, joinTeamPacket);
        });
    }

    /**
     * Built on first use against a new standalone Scoreboard rather than the server's, so the team
     * exists only in the packets addToNoCollision sends.
     */
    public static ScoreboardTeam getNoCollisionTeam() {
        if (noCollision != null) return noCollision;

        Scoreboard scoreboard = new Scoreboard();
        ScoreboardTeam team = new ScoreboardTeam(scoreboard, "nocollision");

        team.a(ScoreboardTeamBase.EnumTeamPush.b);
        team.a(false);
        team.b(false);
        noCollision = team;
        return team;
    }
}
