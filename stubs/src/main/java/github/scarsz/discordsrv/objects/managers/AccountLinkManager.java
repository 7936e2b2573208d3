// Stand-in for DiscordSRV's github.scarsz.discordsrv.objects.managers.AccountLinkManager (written from the plugin's calls).
package github.scarsz.discordsrv.objects.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountLinkManager {
    /**
     * Links are kept only in this in-memory map; DiscordSRV persists them to storage.
     */
    private final Map<String, UUID> linked = new HashMap<>();

    public String getDiscordId(UUID uuid) {
        return linked.entrySet().stream().filter(e -> e.getValue().equals(uuid)).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public UUID getUuid(String discordId) {
        return linked.get(discordId);
    }

    public void link(String discordId, UUID uuid) {
        linked.values().remove(uuid);
        linked.put(discordId, uuid);
    }
}
