/*
 * Matches a human soul that carries two given traits. test rejects souls that are not dual-traited
 * or have lost power, or whose inversion differs from the main trait's, and then requires both
 * traits. The identifier sorts the two model numbers, so a pair and its reverse share one
 * identifier.
 */
package me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.jetbrains.annotations.NotNull;

public class DualTraitCondition implements SkinCondition {

    private final Trait main;
    private final Trait secondary;

    public DualTraitCondition(Trait main, Trait secondary) {
        this.main = main;
        this.secondary = secondary;
    }

    public DualTraitCondition(Map<String, Object> serializedCondition) {
        // Reads the same "trait" and "secondary" keys that serialize writes from name().
        this.main = Trait.deserialize(serializedCondition.get("trait").toString());
        this.secondary = Trait.deserialize(serializedCondition.get("secondary").toString());
    }

    @Override
    public boolean test(AbstractSoul soul) {
        if (soul instanceof HumanSoul) {
            HumanSoul humanSoul = (HumanSoul) soul;
            if (!humanSoul.isDualTraited()) {
                return false;
            }

            if (humanSoul.hasLostPower()) {
                return false;
            }

            // Only the main trait's inversion is compared with the soul's.
            if (main.isInverted() != humanSoul.isInverted()) {
                return false;
            }

            return humanSoul.hasTrait(main) && humanSoul.hasTrait(secondary);
        }

        return false;
    }

    public Map.Entry<Trait, Trait> getTraits() {
        // Map.entry rejects null keys and values.
        return Map.entry(main, secondary);
    }

    @Override
    public String conditionIdentifier() {
        // Example: an inverted main trait with model number 5 and a secondary with 2 gives
        // "IDUAL_25"; swapping them gives the same string.
        return (main.isInverted() ? "I" : "") + "DUAL_" + Math.min(main.getBaseTrait().modelNumber(), secondary.getBaseTrait().modelNumber()) + Math.max(main.getBaseTrait().modelNumber(), secondary.getBaseTrait().modelNumber());
    }

    @NotNull
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> serializedMap = new HashMap<>();
        serializedMap.put("trait", main.name());
        serializedMap.put("secondary", secondary.name());
        return serializedMap;
    }
}
