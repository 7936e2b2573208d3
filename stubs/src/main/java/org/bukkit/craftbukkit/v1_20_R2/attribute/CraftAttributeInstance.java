// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.attribute.CraftAttributeInstance (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.attribute;

import com.google.common.collect.Iterables;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** One attribute of an entity: a base value and modifiers keyed by their UUID. */
public class CraftAttributeInstance implements AttributeInstance {
    private final Attribute attribute;
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public CraftAttributeInstance(Attribute attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    @Override
    public void setBaseValue(double value) {
        this.base = value;
    }

    @Override
    public Collection<AttributeModifier> getModifiers() {
        return new ArrayList<>(modifiers.values());
    }

    @Override
    public void addModifier(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.getUniqueId())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.getUniqueId(), modifier);
    }

    @Override
    public void removeModifier(AttributeModifier modifier) {
        modifiers.remove(modifier.getUniqueId());
    }

    /** base + ADD_NUMBER amounts, then times (1 + sum of ADD_SCALAR amounts), never below zero. */
    @Override
    public double getValue() {
        return getValue(List.of());
    }

    /** Internal: the value with these modifiers applied too (a held item's, for a melee hit). */
    public double getValue(Collection<AttributeModifier> extra) {
        double value = base;
        double scalar = 1;
        for (AttributeModifier m : Iterables.concat(modifiers.values(), extra)) {
            if (m.getOperation() == AttributeModifier.Operation.ADD_NUMBER) value += m.getAmount();
            else scalar += m.getAmount();
        }
        return Math.max(0, value * scalar);
    }
}
