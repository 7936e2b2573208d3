// Stand-in for JDA's Guild as relocated in DiscordSRV (written from the plugin's calls); the whole guild lives here in memory.
package github.scarsz.discordsrv.dependencies.jda.api.entities;

import github.scarsz.discordsrv.dependencies.jda.api.requests.restaction.order.RoleOrderAction;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Guild {
    /** Lowest role first. */
    private final List<Role> roles = new ArrayList<>();
    private final Map<String, TextChannel> textChannels = new LinkedHashMap<>();
    private final Map<String, Member> members = new LinkedHashMap<>();

    public RoleOrderAction modifyRolePositions() {
        return new RoleOrderAction(this);
    }

    /**
     * This returns the live, mutable list, lowest first; JDA's getRoles gives an unmodifiable list
     * sorted highest first.
     */
    public List<Role> getRoles() {
        return roles;
    }

    public Map<String, TextChannel> getTextChannels() {
        return textChannels;
    }

    public Map<String, Member> getMembers() {
        return members;
    }

    public Role getRoleById(String id) {
        return roles.stream().filter(r -> r.getId().equals(id)).findFirst().orElse(null);
    }

    public TextChannel getTextChannelById(String id) {
        return textChannels.get(id);
    }

    public Member getMemberById(String id) {
        return members.get(id);
    }
}
