// Stand-in only (no CraftBukkit counterpart): the colour that potion and leather armour meta both keep.
package org.bukkit.craftbukkit.v1_20_R2.inventory;

import org.bukkit.Color;

import java.util.Map;
import java.util.Objects;

abstract class CraftMetaColored extends CraftMetaItem {
    private Color color;

    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && color == null;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(color, ((CraftMetaColored) o).color);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(color);
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        // Potions are saved under "color" too, whereas CraftBukkit's potion meta uses
        // "custom-color".
        if (color != null) map.put("color", color.asRGB());
        return map;
    }

    @Override
    protected void deserializeExtra(Map<String, Object> map) {
        if (map.containsKey("color")) color = Color.fromRGB(((Number) map.get("color")).intValue());
    }
}
