// Stand-in for the Paper 1.20.2 API type org.bukkit.attribute.AttributeModifier (written from the plugin's calls).
package org.bukkit.attribute;

import org.bukkit.inventory.EquipmentSlot;

import java.util.Objects;
import java.util.UUID;

public class AttributeModifier {
    private final UUID uuid;
    private final String name;
    private final double amount;
    private final Operation operation;
    private final EquipmentSlot slot;

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), name, amount, operation, null);
    }

    /**
     * No argument is checked here, whereas Bukkit's constructor rejects a null UUID, name or
     * operation with IllegalArgumentException.
     */
    public AttributeModifier(UUID uuid, String name, double amount, Operation operation, EquipmentSlot slot) {
        this.uuid = uuid;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
        this.slot = slot;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public Operation getOperation() {
        return operation;
    }

    public EquipmentSlot getSlot() {
        return slot;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AttributeModifier m && uuid.equals(m.uuid) && name.equals(m.name) && amount == m.amount
                && operation == m.operation && slot == m.slot;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid, name, amount, operation, slot);
    }

    @Override
    public String toString() {
        return "AttributeModifier{" + name + " " + operation + " " + amount + (slot == null ? "" : " " + slot) + "}";
    }

    public enum Operation {
        /**
         * Bukkit also defines MULTIPLY_SCALAR_1, which this stub lacks.
         */
        ADD_NUMBER, ADD_SCALAR
    }
}
