/*
 * Lists the string styles. Each has the custom model data given to its displays, the length in
 * blocks one display covers (which sets both point count and spacing), and whether
 * MagicString.stop leaves dust particles.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Objects;

public enum STRINGTYPE {

    REGULAR(15, 0.25f, true),
    TENDRIL(16, 0.2f, true),
    CHAIN(17, 0.23125f, true),
    SHARP(18, 0.25f, true),
    SWORD(21, 0.23125f, true),
    VINE(41, 0.25f, true)
    ;

    private final int modeldata;
    private final float modelLength;
    private final boolean particles;

    STRINGTYPE(int modeldata, float modelLength, boolean particles) {

        this.modeldata = modeldata;
        this.modelLength =  modelLength;
        this.particles = particles;
    }

    public float getModelLength() {
        return modelLength;
    }

    public int getModeldata() {
        return modeldata;
    }

    public boolean spawnsParticles() {
        return particles;
    }
}
