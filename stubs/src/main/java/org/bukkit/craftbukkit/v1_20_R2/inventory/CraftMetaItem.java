// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.inventory.CraftMetaItem (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.inventory;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.craftbukkit.v1_20_R2.persistence.CraftPersistentDataContainer;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataContainer;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/** Item meta: name, lore, CustomModelData, flags, unbreakable, attribute modifiers and the data container. */
public class CraftMetaItem implements Damageable {
    private Component displayName;
    private List<Component> lore;
    private Integer customModelData;
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;
    private Multimap<Attribute, AttributeModifier> modifiers = LinkedHashMultimap.create();
    private CraftPersistentDataContainer container = new CraftPersistentDataContainer();

    /** A blank meta of the class that a material's items carry. */
    public static CraftMetaItem forMaterial(Material type) {
        // Only these materials get a special meta here; in CraftBukkit many more do, such as the
        // leather armour pieces, written books, banners and fireworks, which all fall to a plain
        // CraftMetaItem in this stub.
        return switch (type) {
            case TIPPED_ARROW, POTION, LINGERING_POTION -> new CraftMetaPotion();
            case LEATHER_HORSE_ARMOR -> new CraftMetaLeatherArmor();
            case PLAYER_HEAD -> new CraftMetaSkull();
            case ENCHANTED_BOOK -> new CraftMetaEnchantedBook();
            default -> new CraftMetaItem();
        };
    }

    /** A copy of this meta for the given material, keeping the common fields when the meta class changes. */
    public CraftMetaItem asMetaFor(Material type) {
        CraftMetaItem target = forMaterial(type);
        if (target.getClass() == getClass()) return clone();
        CraftMetaItem copy = clone();
        target.displayName = copy.displayName;
        target.lore = copy.lore;
        target.customModelData = copy.customModelData;
        target.flags = copy.flags;
        target.unbreakable = copy.unbreakable;
        target.modifiers = copy.modifiers;
        target.container = copy.container;
        return target;
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public Component displayName() {
        return displayName;
    }

    @Override
    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    @Override
    public List<Component> lore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void lore(List<? extends Component> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    @Override
    public int getCustomModelData() {
        if (customModelData == null) throw new IllegalStateException("We don't have CustomModelData! Check hasCustomModelData first!");
        return customModelData;
    }

    @Override
    public void setCustomModelData(Integer data) {
        this.customModelData = data;
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    @Override
    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        for (AttributeModifier m : modifiers.get(attribute)) {
            if (m.getUniqueId().equals(modifier.getUniqueId())) throw new IllegalArgumentException("Cannot register AttributeModifier. Modifier is already applied! " + modifier);
        }
        return modifiers.put(attribute, modifier);
    }

    @Override
    public boolean removeAttributeModifier(Attribute attribute) {
        return !modifiers.removeAll(attribute).isEmpty();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers() {
        // Hands back a mutable copy that is empty when nothing is set; CraftBukkit gives an
        // immutable copy, or null when there are no modifiers.
        return LinkedHashMultimap.create(modifiers);
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    /** True when nothing differs from a blank meta. */
    public boolean isEmpty() {
        return displayName == null && lore == null && customModelData == null && flags.isEmpty() && !unbreakable
                && modifiers.isEmpty() && container.isEmpty();
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.flags = flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
            copy.modifiers = LinkedHashMultimap.create(modifiers);
            copy.container = container.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftMetaItem m && m.getClass() == getClass() && Objects.equals(displayName, m.displayName)
                && Objects.equals(lore, m.lore) && Objects.equals(customModelData, m.customModelData) && flags.equals(m.flags)
                && unbreakable == m.unbreakable && modifiers.equals(m.modifiers) && container.equals(m.container);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), displayName, lore, customModelData, flags, unbreakable, modifiers, container);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + serialize();
    }

    // ---- YAML round trip (ItemStack.serialize/deserialize): plain maps, lists, strings and numbers ----

    public Map<String, Object> serialize() {
        // Key names and value shapes are this stub's own: names and lore are nested maps rather
        // than CraftBukkit's JSON strings, flags go under flags rather than ItemFlags, and no
        // meta-type entry is written, so a map from one does not match the other.
        Map<String, Object> map = new LinkedHashMap<>();
        if (displayName != null) map.put("display-name", componentToMap(displayName));
        if (lore != null) map.put("lore", lore.stream().map(CraftMetaItem::componentToMap).toList());
        if (customModelData != null) map.put("custom-model-data", customModelData);
        if (!flags.isEmpty()) map.put("flags", flags.stream().map(Enum::name).toList());
        if (unbreakable) map.put("unbreakable", true);
        if (!modifiers.isEmpty()) {
            List<Map<String, Object>> list = new ArrayList<>();
            modifiers.forEach((attribute, m) -> {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("attribute", attribute.name());
                e.put("uuid", m.getUniqueId().toString());
                e.put("name", m.getName());
                e.put("amount", m.getAmount());
                e.put("operation", m.getOperation().name());
                if (m.getSlot() != null) e.put("slot", m.getSlot().name());
                list.add(e);
            });
            map.put("attributes", list);
        }
        if (!container.isEmpty()) map.put("pdc", container.serialize());
        return map;
    }

    @SuppressWarnings("unchecked")
    public static CraftMetaItem deserialize(Material type, Map<String, Object> map) {
        CraftMetaItem meta = forMaterial(type);
        if (map.containsKey("display-name")) meta.displayName = componentFromMap((Map<String, Object>) map.get("display-name"));
        if (map.containsKey("lore")) meta.lore = new ArrayList<>(((List<Map<String, Object>>) map.get("lore")).stream().map(CraftMetaItem::componentFromMap).toList());
        if (map.containsKey("custom-model-data")) meta.customModelData = ((Number) map.get("custom-model-data")).intValue();
        if (map.containsKey("flags")) ((List<String>) map.get("flags")).forEach(f -> meta.flags.add(ItemFlag.valueOf(f)));
        meta.unbreakable = Boolean.TRUE.equals(map.get("unbreakable"));
        if (map.containsKey("attributes")) {
            for (Map<String, Object> e : (List<Map<String, Object>>) map.get("attributes")) {
                meta.modifiers.put(Attribute.valueOf((String) e.get("attribute")), new AttributeModifier(UUID.fromString((String) e.get("uuid")),
                        (String) e.get("name"), ((Number) e.get("amount")).doubleValue(), AttributeModifier.Operation.valueOf((String) e.get("operation")),
                        e.containsKey("slot") ? EquipmentSlot.valueOf((String) e.get("slot")) : null));
            }
        }
        if (map.containsKey("pdc")) meta.container = CraftPersistentDataContainer.deserialize((Map<?, ?>) map.get("pdc"));
        meta.deserializeExtra(map);
        return meta;
    }

    /** Subclasses read their own fields here. */
    protected void deserializeExtra(Map<String, Object> map) {
    }

    static Map<String, Object> componentToMap(Component c) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (c instanceof TranslatableComponent t) {
            map.put("translate", t.key());
            if (!t.args().isEmpty()) map.put("with", t.args().stream().map(CraftMetaItem::componentToMap).toList());
        } else {
            map.put("text", c instanceof TextComponent t ? t.content() : "");
        }
        if (c.color() != null) map.put("color", c.color().asHexString());
        for (TextDecoration d : TextDecoration.values()) {
            TextDecoration.State state = c.decoration(d);
            if (state != TextDecoration.State.NOT_SET) map.put(d.name().toLowerCase(), state == TextDecoration.State.TRUE);
        }
        if (!c.children().isEmpty()) map.put("extra", c.children().stream().map(CraftMetaItem::componentToMap).toList());
        return map;
    }

    @SuppressWarnings("unchecked")
    static Component componentFromMap(Map<String, Object> map) {
        Component c;
        if (map.containsKey("translate")) {
            List<Map<String, Object>> with = (List<Map<String, Object>>) map.getOrDefault("with", List.of());
            c = Component.translatable((String) map.get("translate"), with.stream().map(CraftMetaItem::componentFromMap).toList());
        } else {
            c = Component.text((String) map.get("text"));
        }
        if (map.containsKey("color")) c = c.color(TextColor.fromHexString((String) map.get("color")));
        for (TextDecoration d : TextDecoration.values()) {
            Object state = map.get(d.name().toLowerCase());
            if (state != null) c = c.decoration(d, (Boolean) state);
        }
        for (Map<String, Object> child : (List<Map<String, Object>>) map.getOrDefault("extra", List.of())) c = c.append(componentFromMap(child));
        return c;
    }
}
