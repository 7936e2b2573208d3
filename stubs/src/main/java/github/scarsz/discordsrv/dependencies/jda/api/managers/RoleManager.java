// Stand-in for JDA's RoleManager as relocated in DiscordSRV (written from the plugin's calls).
package github.scarsz.discordsrv.dependencies.jda.api.managers;

import github.scarsz.discordsrv.dependencies.jda.api.entities.Role;
import github.scarsz.discordsrv.dependencies.jda.api.requests.RestAction;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;

public class RoleManager implements RestAction<Void> {
    private final Role role;
    private Integer color;

    public RoleManager(Role role) {
        this.role = role;
    }

    public RoleManager setColor(int rgb) {
        this.color = rgb & 0xFFFFFF;
        return this;
    }

    @Override
    public Void complete() {
        // No Discord request: sets the local role and prints, skipping an unchanged colour.
        if (color != null && color != role.getColorRaw()) {
            role.setColorRaw(color);
            Out.print("guild", "discord", "role " + role.getName() + " color " + String.format("#%06X", color));
        }
        return null;
    }
}
