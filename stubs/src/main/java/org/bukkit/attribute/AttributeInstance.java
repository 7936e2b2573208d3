// Stand-in for the Paper 1.20.2 API type org.bukkit.attribute.AttributeInstance (written from the plugin's calls).
package org.bukkit.attribute;

import java.util.Collection;

public interface AttributeInstance {
    void setBaseValue(double value);

    Collection<AttributeModifier> getModifiers();

    void addModifier(AttributeModifier modifier);

    void removeModifier(AttributeModifier modifier);

    double getValue();
}
