// Stand-in for the Paper 1.20.2 API type com.destroystokyo.paper.profile.PlayerProfile (written from the plugin's calls).
// A plain class here: Bukkit.createProfile and CraftPlayer.getPlayerProfile build it with new PlayerProfile(uuid, name).
package com.destroystokyo.paper.profile;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlayerProfile {
    private final UUID id;
    private final String name;
    private final Map<String, ProfileProperty> properties = new LinkedHashMap<>();

    public PlayerProfile(UUID id, String name) { this.id = id; this.name = name; }

    public UUID getId() { return id; }
    public String getName() { return name; }
    public Set<ProfileProperty> getProperties() { return new LinkedHashSet<>(properties.values()); }
    public void setProperty(ProfileProperty property) { properties.put(property.getName(), property); }
    public boolean removeProperty(String name) { return properties.remove(name) != null; }
}
