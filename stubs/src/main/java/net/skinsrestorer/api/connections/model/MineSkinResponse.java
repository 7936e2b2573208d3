// Stand-in for SkinsRestorer's net.skinsrestorer.api.connections.model.MineSkinResponse (written from the plugin's calls).
package net.skinsrestorer.api.connections.model;

import net.skinsrestorer.api.property.SkinProperty;

public class MineSkinResponse {
    private final SkinProperty property;

    public MineSkinResponse(SkinProperty property) {
        this.property = property;
    }

    public SkinProperty getProperty() {
        return property;
    }
}
