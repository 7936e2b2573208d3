// Stand-in for the Paper 1.20.2 API type org.bukkit.permissions.PermissibleBase: answers from plugin.yml permission defaults.
package org.bukkit.permissions;

import java.util.Locale;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PermissibleBase {
    private final ServerOperator opable;

    public PermissibleBase(ServerOperator opable) { this.opable = opable; }

    /** Declared permissions follow their plugin.yml default (true, false, op, not op; op if unset); undeclared ones need op. */
    public boolean hasPermission(String name) {
        String perm = name.toLowerCase(Locale.ROOT);
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            for (Map.Entry<String, Map<String, Object>> e : plugin.getDescription().getPermissions().entrySet()) {
                if (!e.getKey().toLowerCase(Locale.ROOT).equals(perm)) continue;
                Object def = e.getValue().get("default");
                String d = def == null ? "op" : def.toString().toLowerCase(Locale.ROOT);
                return switch (d) {
                    case "true" -> true;
                    case "false" -> false;
                    case "not op", "notop", "!op", "not_op", "!operator", "notoperator", "not operator" -> !opable.isOp();
                    default -> opable.isOp();
                };
            }
        }
        return opable.isOp();
    }
}
