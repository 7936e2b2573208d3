// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.scores.ScoreboardTeam (written from the plugin's calls).
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.EnumChatFormat;

public class ScoreboardTeam extends ScoreboardTeamBase {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private boolean allowFriendlyFire = true;
    private boolean seeFriendlyInvisibles = true;
    private EnumTeamPush collisionRule = EnumTeamPush.a;
    private EnumChatFormat color = EnumChatFormat.v;

    public ScoreboardTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    @Override public String b() { return name; }

    /** setCollisionRule */
    public void a(EnumTeamPush rule) { this.collisionRule = rule; }

    /** setAllowFriendlyFire */
    public void a(boolean allow) { this.allowFriendlyFire = allow; }

    /** setSeeFriendlyInvisibles */
    public void b(boolean see) { this.seeFriendlyInvisibles = see; }

    /** setColor */
    public void a(EnumChatFormat color) { this.color = color; }

    public EnumChatFormat n() { return color; }

    public boolean h() { return allowFriendlyFire; }

    public boolean i() { return seeFriendlyInvisibles; }

    public EnumTeamPush m() { return collisionRule; }

    /**
     * The live set is returned and nothing else adds members; in Minecraft players join through
     * the Scoreboard, which this stub's team never uses.
     */
    public Collection<String> g() { return players; }
}
