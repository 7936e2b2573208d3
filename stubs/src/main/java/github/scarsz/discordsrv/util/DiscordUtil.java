// Stand-in for DiscordSRV's github.scarsz.discordsrv.util.DiscordUtil (written from the plugin's calls).
package github.scarsz.discordsrv.util;

import github.scarsz.discordsrv.DiscordSRV;
import github.scarsz.discordsrv.dependencies.jda.api.entities.Member;
import github.scarsz.discordsrv.dependencies.jda.api.entities.Role;
import github.scarsz.discordsrv.dependencies.jda.api.entities.TextChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;

public final class DiscordUtil {
    private DiscordUtil() {
    }

    public static TextChannel getTextChannelById(String id) {
        return DiscordSRV.getPlugin().getMainGuild().getTextChannelById(id);
    }

    public static Role getRole(String id) {
        return DiscordSRV.getPlugin().getMainGuild().getRoleById(id);
    }

    public static Member getMemberById(String id) {
        return DiscordSRV.getPlugin().getMainGuild().getMemberById(id);
    }

    /** Null entries are skipped; only real changes are made and printed. */
    public static void modifyRolesOfMember(Member member, Set<Role> rolesToAdd, Set<Role> rolesToRemove) {
        // Roles change only in the member's local list and the change is printed; DiscordSRV sends
        // a role update to Discord instead.
        List<String> changes = new ArrayList<>();
        for (Role role : rolesToRemove) if (role != null && member.getRoles().remove(role)) changes.add("-" + role.getName());
        for (Role role : rolesToAdd) if (role != null && member.getRoles().add(role)) changes.add("+" + role.getName());
        if (!changes.isEmpty()) Out.print("guild", "discord", "roles of " + member.getName() + ": " + String.join(" ", changes));
    }
}
