// Stand-in for the Paper 1.20.2 API type org.bukkit.persistence.PersistentDataContainer (written from the plugin's calls).
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {
    <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value);
    <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type);
    boolean has(NamespacedKey key);
}
