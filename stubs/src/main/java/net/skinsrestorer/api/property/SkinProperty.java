// Stand-in for SkinsRestorer's net.skinsrestorer.api.property.SkinProperty (written from the plugin's calls).
package net.skinsrestorer.api.property;

public final class SkinProperty {
    private final String value;
    private final String signature;

    private SkinProperty(String value, String signature) {
        this.value = value;
        this.signature = signature;
    }

    public static SkinProperty of(String value, String signature) {
        return new SkinProperty(value, signature);
    }

    public String getValue() {
        return value;
    }

    public String getSignature() {
        return signature;
    }
}
