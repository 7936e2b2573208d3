// Stand-in for JDA's Member as relocated in DiscordSRV (written from the plugin's calls).
package github.scarsz.discordsrv.dependencies.jda.api.entities;

import java.util.LinkedHashSet;
import java.util.Set;

public class Member {
    private final String id;
    private final String name;
    private final Set<Role> roles = new LinkedHashSet<>();

    public Member(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Set<Role> getRoles() {
        return roles;
    }
}
