// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.scores.ScoreboardTeamBase (written from the plugin's calls).
package net.minecraft.world.scores;

public abstract class ScoreboardTeamBase {
    public abstract String b();

    /** ALWAYS, NEVER, PUSH_OTHER_TEAMS, PUSH_OWN_TEAM */
    public enum EnumTeamPush { a, b, c, d }
}
