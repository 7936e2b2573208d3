/*
 * A lazily created singleton that keeps one SkinManager per player UUID, loads them from the
 * plugin's skin file on creation and writes them back on saveSkins. getSkinManager creates a
 * manager on first request, so callers never get null.
 */
package me.FenroRa.GlitchTalePlugin.SoftDepend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.PluginFile;

import org.jetbrains.annotations.NotNull;

public class SkinAPIController {
    private static SkinAPIController controller;
    private final Map<UUID, SkinManager> skinManagerMap = new HashMap<>();
    /**
     * Read when the singleton is constructed, so the plugin instance must already provide its skin
     * file.
     */
    private final PluginFile file = GlitchTalePlugin.getInstance().getSkinFile();

    public static SkinAPIController getController() {
        if (controller == null) {
            controller = new SkinAPIController();
        }
        return controller;
    }

    private SkinAPIController() {
        if (file.getFile().contains("skins")) {
            // The stored list is cast unchecked; requireNonNull throws if the key exists but holds
            // null.
            List<SkinManager> serializedSkinManagers = (List<SkinManager>) file.getFile().get("skins");
            Objects.requireNonNull(serializedSkinManagers).forEach(s -> skinManagerMap.put(s.getOwner(), s));
        }
    }

    public void saveSkins() {
        // An empty map skips the write, so the file keeps its previous "skins" entry.
        if (!skinManagerMap.isEmpty()) {
            file.getFile().set("skins", skinManagerMap.values().stream().toList());
            file.saveConfig();
        }
    }

    public @NotNull SkinManager getSkinManager(Holder holder) {
        if (!skinManagerMap.containsKey(holder.getUUID())) {
            skinManagerMap.put(holder.getUUID(), new SkinManager(holder.getUUID()));
        }
        return skinManagerMap.get(holder.getUUID());
    }

    public @NotNull SkinManager getSkinManager(UUID uuid) {
        if (!skinManagerMap.containsKey(uuid)) {
            skinManagerMap.put(uuid, new SkinManager(uuid));
        }
        return skinManagerMap.get(uuid);
    }
}
