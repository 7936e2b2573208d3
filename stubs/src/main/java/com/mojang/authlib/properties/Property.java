// Stand-in for authlib's com.mojang.authlib.properties.Property (written from the plugin's calls).
package com.mojang.authlib.properties;

public record Property(String name, String value, String signature) {
}
