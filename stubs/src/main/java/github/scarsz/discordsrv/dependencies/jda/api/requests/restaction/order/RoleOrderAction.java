// Stand-in for JDA's RoleOrderAction as relocated in DiscordSRV (written from the plugin's calls).
package github.scarsz.discordsrv.dependencies.jda.api.requests.restaction.order;

import github.scarsz.discordsrv.dependencies.jda.api.entities.Guild;
import github.scarsz.discordsrv.dependencies.jda.api.entities.Role;
import github.scarsz.discordsrv.dependencies.jda.api.requests.RestAction;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;

/** Works on a copy of the guild's role order (lowest first); moveUp moves the selected role toward the top. */
public class RoleOrderAction implements RestAction<Void> {
    private final Guild guild;
    private final List<Role> order;
    private int selected = -1;

    public RoleOrderAction(Guild guild) {
        this.guild = guild;
        this.order = new ArrayList<>(guild.getRoles());
    }

    /**
     * This returns the live working list, which callers can change; JDA's getCurrentOrder is
     * immutable.
     */
    public List<Role> getCurrentOrder() {
        return order;
    }

    public RoleOrderAction selectPosition(int position) {
        if (position < 0 || position >= order.size()) throw new IllegalArgumentException("No role at position " + position);
        selected = position;
        return this;
    }

    public RoleOrderAction moveUp(int amount) {
        if (selected < 0) throw new IllegalStateException("No position selected");
        if (selected + amount >= order.size()) throw new IllegalArgumentException("Cannot move past the top");
        order.add(selected + amount, order.remove(selected));
        selected += amount;
        return this;
    }

    @Override
    public Void complete() {
        if (order.equals(guild.getRoles())) return null;
        guild.getRoles().clear();
        guild.getRoles().addAll(order);
        Out.print("guild", "discord", "role order (lowest first): " + String.join(", ", order.stream().map(Role::getName).toList()));
        return null;
    }
}
