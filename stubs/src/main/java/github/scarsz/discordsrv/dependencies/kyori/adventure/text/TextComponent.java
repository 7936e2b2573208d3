// Stand-in for adventure's TextComponent as relocated in DiscordSRV (written from the plugin's calls).
package github.scarsz.discordsrv.dependencies.kyori.adventure.text;

import java.util.List;

public record TextComponent(String content, List<Component> children) implements Component {
}
