// Stand-in for the Paper 1.20.2 API type org.bukkit.permissions.Permissible (written from the plugin's calls).
package org.bukkit.permissions;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);
}
