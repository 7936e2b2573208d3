// Stand-in for the Paper 1.20.2 API type org.bukkit.attribute.Attributable (written from the plugin's calls).
package org.bukkit.attribute;

public interface Attributable {
    AttributeInstance getAttribute(Attribute attribute);
}
