/*
 * Lists the selectable illusion kinds. Each constant builds its matching Illusion, gives a
 * translatable display name, and steps cyclically to its neighbours.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Objects;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

import net.kyori.adventure.text.Component;

public enum ILLUSIONTYPE {
    MOVEMENT,
    INSANITY,
    ;

    /**
     * Takes (user, victim) but passes them to the constructors as (victim, user).
     */
    public Illusion createIllusion(Holder user, Holder victim) {
        return switch (this) {
            case MOVEMENT -> new MovementIllusion(victim, user);
            case INSANITY -> new InsanityIllusion(victim, user);
        };
    }

    public Component getComponent() {
        // MOVEMENT, for example, gives the key "illusiontype.movement".
        return Component.translatable("illusiontype." + name().toLowerCase());
    }

    public boolean canBeUsed() {
        return true;
    }

    public ILLUSIONTYPE getNext() {
        ILLUSIONTYPE[] values = ILLUSIONTYPE.values();
        int i = ordinal()+1;
        // Wraps around, so the next constant after INSANITY is MOVEMENT.
        return i < values.length ? values[i] : values[0];
    }

    public ILLUSIONTYPE getPrevious() {
        ILLUSIONTYPE[] values = ILLUSIONTYPE.values();
        int i = ordinal()-1;
        // Wraps the other way, so the constant before MOVEMENT is INSANITY.
        return i < 0 ? values[values.length - 1] : values[i];
    }
}
