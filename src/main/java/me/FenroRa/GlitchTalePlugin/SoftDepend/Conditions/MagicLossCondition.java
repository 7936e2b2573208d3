/*
 * Matches human souls that have lost their power. It holds no state, so every instance behaves the
 * same and uses the constant identifier "magicloss".
 */
package me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;

import org.jetbrains.annotations.NotNull;

public class MagicLossCondition implements SkinCondition {
    public MagicLossCondition() {
    }

    /**
     * Accepts the map serialize writes but reads nothing from it, since there is no state to
     * restore.
     */
    public MagicLossCondition(Map<String, Object> serializedStuff) {

    }

    @Override
    public boolean test(AbstractSoul soul) {
        if (soul instanceof HumanSoul) {
            HumanSoul humanSoul = (HumanSoul) soul;
            return humanSoul.hasLostPower();
        }

        return false;
    }

    @Override
    public String conditionIdentifier() {
        return "magicloss";
    }

    @NotNull
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> serializedMap = new HashMap<>();
        // Only a fixed marker entry is written; the map constructor never reads it back.
        serializedMap.put("condition", "magicloss");

        return serializedMap;
    }
}
