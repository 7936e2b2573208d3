// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.PacketPlayOutScoreboardTeam (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;
import net.minecraft.EnumChatFormat;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.scores.ScoreboardTeam;
import net.minecraft.world.scores.ScoreboardTeamBase;

/** Team create (0), remove (1), update (2), join (3) or leave (4), with the team's settings for create and update. */
public class PacketPlayOutScoreboardTeam implements Packet<PacketListenerPlayOut> {
    private final int h;
    private final String i;
    private final Collection<String> j;
    private final boolean friendlyFire, seeFriendlyInvisibles;
    private final ScoreboardTeamBase.EnumTeamPush collisionRule;
    private final EnumChatFormat color;

    private PacketPlayOutScoreboardTeam(String name, int method, ScoreboardTeam team, Collection<String> players) {
        this.i = name;
        this.h = method;
        this.j = List.copyOf(players);
        this.friendlyFire = team != null && team.h();
        this.seeFriendlyInvisibles = team != null && team.i();
        this.collisionRule = team == null ? null : team.m();
        this.color = team == null ? null : team.n();
    }

    /** Create (true) or update (false) the team. */
    public static PacketPlayOutScoreboardTeam a(ScoreboardTeam team, boolean create) {
        return new PacketPlayOutScoreboardTeam(team.b(), create ? 0 : 2, team, create ? team.g() : List.of());
    }

    /** Remove the team. */
    public static PacketPlayOutScoreboardTeam a(ScoreboardTeam team) {
        return new PacketPlayOutScoreboardTeam(team.b(), 1, null, List.of());
    }

    /** A player (by scoreboard name) joins or leaves the team. */
    public static PacketPlayOutScoreboardTeam a(ScoreboardTeam team, String player, a action) {
        return new PacketPlayOutScoreboardTeam(team.b(), action == a.a ? 3 : 4, null, List.of(player));
    }

    /** ADD, REMOVE */
    public enum a { a, b }
}
