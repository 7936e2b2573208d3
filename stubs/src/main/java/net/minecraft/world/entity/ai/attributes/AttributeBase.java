// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.attributes.AttributeBase (written from the plugin's calls).
package net.minecraft.world.entity.ai.attributes;

import org.bukkit.attribute.Attribute;

/** An attribute kind with its default value and the Bukkit attribute it shows as (null if none). */
public class AttributeBase {
    public final double defaultValue;
    public final Attribute bukkit;

    public AttributeBase(double defaultValue, Attribute bukkit) {
        this.defaultValue = defaultValue;
        this.bukkit = bukkit;
    }
}
