// Stand-in for SkinsRestorer's net.skinsrestorer.api.SkinsRestorerProvider (written from the plugin's calls).
package net.skinsrestorer.api;

public final class SkinsRestorerProvider {
    private static SkinsRestorer api;

    private SkinsRestorerProvider() {
    }

    public static SkinsRestorer get() {
        if (api == null) throw new IllegalStateException("SkinsRestorer is not enabled");
        return api;
    }

    /** Stand-in: set by the SkinsRestorer plugin on enable, cleared on disable. */
    public static void setApi(SkinsRestorer instance) {
        api = instance;
    }
}
