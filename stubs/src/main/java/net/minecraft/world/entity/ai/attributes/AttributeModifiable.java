// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.attributes.AttributeModifiable (written from the plugin's calls).
package net.minecraft.world.entity.ai.attributes;

import org.bukkit.craftbukkit.v1_20_R2.attribute.CraftAttributeInstance;

/** One attribute of an entity; it is also its Bukkit AttributeInstance, so both views share base and modifiers. */
public class AttributeModifiable extends CraftAttributeInstance {
    public final AttributeBase attribute;

    public AttributeModifiable(AttributeBase attribute) {
        super(attribute.bukkit, attribute.defaultValue);
        this.attribute = attribute;
    }

    /** setBaseValue */
    public void a(double value) { setBaseValue(value); }
}
