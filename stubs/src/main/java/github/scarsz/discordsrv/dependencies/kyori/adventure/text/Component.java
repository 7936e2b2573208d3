// Stand-in for adventure's Component as relocated in DiscordSRV (written from the plugin's calls).
package github.scarsz.discordsrv.dependencies.kyori.adventure.text;

import java.util.List;

public interface Component {
    List<Component> children();
}
