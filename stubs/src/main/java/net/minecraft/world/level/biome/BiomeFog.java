// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.level.biome.BiomeFog, a biome's special effects (written from the plugin's calls).
package net.minecraft.world.level.biome;

import net.minecraft.sounds.Music;

public record BiomeFog(int fogColor, int waterColor, int waterFogColor, int skyColor, Integer foliageColor, Integer grassColor,
                       BiomeParticles particles, Music music) {

    public static class a {
        private int fog, water, waterFog, sky;
        private Integer foliage, grass;
        private BiomeParticles particles;
        private Music music;

        public a a(int fogColor) { fog = fogColor; return this; }

        public a b(int waterColor) { water = waterColor; return this; }

        public a c(int waterFogColor) { waterFog = waterFogColor; return this; }

        public a d(int skyColor) { sky = skyColor; return this; }

        public a e(int foliageColor) { foliage = foliageColor; return this; }

        public a f(int grassColor) { grass = grassColor; return this; }

        public a a(BiomeParticles particles) { this.particles = particles; return this; }

        public a a(Music music) { this.music = music; return this; }

        /**
         * Fog, water, water-fog and sky colours left unset become 0 here, unlike Minecraft's
         * builder, which throws IllegalStateException.
         */
        public BiomeFog a() { return new BiomeFog(fog, water, waterFog, sky, foliage, grass, particles, music); }
    }
}
