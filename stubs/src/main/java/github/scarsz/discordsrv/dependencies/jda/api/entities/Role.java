// Stand-in for JDA's Role as relocated in DiscordSRV (written from the plugin's calls).
package github.scarsz.discordsrv.dependencies.jda.api.entities;

import github.scarsz.discordsrv.dependencies.jda.api.managers.RoleManager;

public class Role {
    private final String id;
    private final String name;
    private int color = 0x1FFFFFFF;

    public Role(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getColorRaw() {
        return color;
    }

    /**
     * JDA's Role has no public setter; there a colour change goes through its manager.
     */
    public void setColorRaw(int color) {
        this.color = color;
    }

    public RoleManager getManager() {
        return new RoleManager(this);
    }
}
