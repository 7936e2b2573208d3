// Stand-in for the Paper 1.20.2 API type org.bukkit.entity.Display (written from the plugin's calls).
package org.bukkit.entity;

import org.bukkit.Color;
import org.bukkit.util.Transformation;

/**
 * Brightness here stores any light levels and has no getters, where Bukkit rejects values outside
 * 0 to 15.
 */
public interface Display extends Entity {
    Transformation getTransformation();
    void setTransformation(Transformation transformation);
    void setInterpolationDuration(int duration);
    void setInterpolationDelay(int ticks);
    void setTeleportDuration(int duration);
    void setBillboard(Billboard billboard);
    void setBrightness(Brightness brightness);
    void setGlowColorOverride(Color color);

    enum Billboard { FIXED, VERTICAL, HORIZONTAL, CENTER }

    class Brightness {
        private final int blockLight, skyLight;

        public Brightness(int blockLight, int skyLight) { this.blockLight = blockLight; this.skyLight = skyLight; }
    }
}
