// Stand-in for the Paper 1.20.2 API type org.bukkit.Particle (written from the plugin's calls).
package org.bukkit;

public enum Particle {
    BLOCK_CRACK, DUST_COLOR_TRANSITION, EXPLOSION_LARGE, EXPLOSION_NORMAL, REDSTONE, SMOKE_LARGE, SMOKE_NORMAL, SPELL_WITCH, VILLAGER_HAPPY;

    public static class DustOptions {
        private final Color color;
        private final float size;

        /**
         * A null colour is accepted here, while Bukkit's constructor rejects it.
         */
        public DustOptions(Color color, float size) { this.color = color; this.size = size; }
    }

    public static class DustTransition extends DustOptions {
        private final Color toColor;

        public DustTransition(Color fromColor, Color toColor, float size) { super(fromColor, size); this.toColor = toColor; }
    }
}
