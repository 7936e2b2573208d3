// Stand-in for the Paper 1.20.2 API type org.bukkit.inventory.meta.ItemMeta (written from the plugin's calls).
package org.bukkit.inventory.meta;

import com.google.common.collect.Multimap;
import net.kyori.adventure.text.Component;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

import java.util.List;

public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();

    Component displayName();

    void displayName(Component displayName);

    List<Component> lore();

    void lore(List<? extends Component> lore);

    boolean hasCustomModelData();

    int getCustomModelData();

    void setCustomModelData(Integer data);

    void addItemFlags(ItemFlag... flags);

    void setUnbreakable(boolean unbreakable);

    boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier);

    boolean removeAttributeModifier(Attribute attribute);

    Multimap<Attribute, AttributeModifier> getAttributeModifiers();

    PersistentDataContainer getPersistentDataContainer();

    ItemMeta clone();
}
