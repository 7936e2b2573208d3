// Stand-in for the Paper 1.20.2 API type org.bukkit.Keyed (written from the plugin's calls).
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
