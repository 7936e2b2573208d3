// Stand-in for SkinsRestorer's net.skinsrestorer.api.property.SkinVariant (the type of genSkin's second argument).
package net.skinsrestorer.api.property;

public enum SkinVariant {
    CLASSIC, SLIM
}
