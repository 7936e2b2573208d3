// Stand-in for the Paper 1.20.2 API type com.destroystokyo.paper.profile.ProfileProperty (written from the plugin's calls).
package com.destroystokyo.paper.profile;

public final class ProfileProperty {
    private final String name, value, signature;

    public ProfileProperty(String name, String value, String signature) { this.name = name; this.value = value; this.signature = signature; }

    public String getName() { return name; }
    public String getValue() { return value; }
    public String getSignature() { return signature; }
}
