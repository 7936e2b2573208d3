// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.ai.attributes.AttributeMapBase (written from the plugin's calls).
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMapBase {
    private final Map<AttributeBase, AttributeModifiable> attributes = new LinkedHashMap<>();

    /** Paper: gives the entity this attribute (kept if it has it already). */
    public void registerAttribute(AttributeBase attribute) {
        attributes.computeIfAbsent(attribute, AttributeModifiable::new);
    }

    /** getInstance; null if the entity lacks the attribute */
    public AttributeModifiable a(AttributeBase attribute) { return attributes.get(attribute); }

    public Collection<AttributeModifiable> all() { return attributes.values(); }
}
