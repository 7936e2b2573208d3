/*
 * Matches a human soul that has exactly one given trait. Dual-traited or powerless souls are
 * rejected, and the trait's inversion must agree with the soul's. The trait name serves both as
 * identifier and as the single serialized value.
 */
package me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.jetbrains.annotations.NotNull;

public class SingleTraitCondition implements SkinCondition {

    private final Trait trait;

    public SingleTraitCondition(Trait trait) {
        this.trait = trait;
    }

    public SingleTraitCondition(Map<String, Object> serializedCondition) {
        this.trait = Trait.deserialize(serializedCondition.get("trait").toString());
    }

    @Override
    public boolean test(AbstractSoul soul) {
        if (soul instanceof HumanSoul) {
            HumanSoul humanSoul = (HumanSoul) soul;
            // Rejecting dual-traited souls leaves those to the dual-trait condition.
            if (humanSoul.isDualTraited()) {
                return false;
            }

            if (humanSoul.hasLostPower()) {
                return false;
            }

            // An inverted trait matches only an inverted soul, and a plain trait only a plain one.
            if (trait.isInverted() != humanSoul.isInverted()) {
                return false;
            }

            return humanSoul.hasTrait(trait);
        }

        return false;
    }

    public Trait getTrait() {
        return trait;
    }

    @Override
    public String conditionIdentifier() {
        // Trait names lack the "DUAL_" prefix the dual-trait condition puts first.
        return trait.name();
    }

    @NotNull
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> serializedMap = new HashMap<>();
        serializedMap.put("trait", trait.name());

        return serializedMap;
    }
}
