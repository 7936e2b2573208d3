/*
 * Decides whether a Bete Noire soul should wear one of three skin variants, judged by its Kumu
 * state and hidden flag, each of which may also be registered in an "external" form. test first
 * makes a regular condition give way when an external one of the same type has a skin in the
 * holder's skin manager, then matches the type against the soul's state. PARTIAL also gives way to
 * any registered HIDDEN skin. Conditions round-trip through serialize and the map constructor, and
 * conditionIdentifier yields names such as "fused" or "hidden_external".
 */
package me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.SoftDepend.SkinManager;

import org.jetbrains.annotations.NotNull;

public class BeteNoireCondition implements SkinCondition {

    private final BeteSkinType type;
    private final boolean external;

    public enum BeteSkinType {
        FUSED,
        PARTIAL,
        HIDDEN;
    }

    public BeteNoireCondition(BeteSkinType type) {
        this(type, false);
    }

    public BeteNoireCondition(BeteSkinType type, boolean external) {
        this.type = type;
        this.external = external;
    }

    public BeteNoireCondition(Map<String, Object> serializedStuff) {
        // valueOf needs the exact upper-case constant name that serialize writes, not the
        // lower-case identifier, and throws for any other string.
        this.type = BeteSkinType.valueOf(serializedStuff.get("type").toString());
        // A map without an "external" key loads as a regular condition.
        this.external = serializedStuff.containsKey("external") && (boolean) serializedStuff.get("external");
    }


    @Override
    public boolean test(AbstractSoul soul) {
        if (soul instanceof BeteNoireSoul) {
            BeteNoireSoul beteNoireSoul = (BeteNoireSoul) soul;
            SkinManager manager = soul.getAssignedHolder ().getSkinManager();
            // A skin registered for the external variant takes precedence over the regular one
            boolean isPriority = external || manager.getSkin(new BeteNoireCondition(type, true)) == null;
            if (!isPriority) {
                return false;
            }

            switch (type) {
                case FUSED:
                    return beteNoireSoul.getKumuState() == BeteNoireSoul.KumuState.FUSED;
                case HIDDEN:
                    // The hidden flag only counts while Kumu is ACTIVE, so a hidden but FUSED Kumu
                    // does not match.
                    return beteNoireSoul.isKumuHidden() && beteNoireSoul.getKumuState() == BeteNoireSoul.KumuState.ACTIVE;
                case PARTIAL:
                    if (beteNoireSoul.getKumuState() == BeteNoireSoul.KumuState.FUSED) {
                        return false;
                    }
                    // A hidden, active Kumu falls back to the partial skin only when neither form
                    // of HIDDEN skin is registered.
                    if(beteNoireSoul.getKumuState() == BeteNoireSoul.KumuState.ACTIVE && beteNoireSoul.isKumuHidden()) {
                        return manager.getSkin(new me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.BeteNoireCondition(BeteSkinType.HIDDEN, false)) == null && manager.getSkin(new me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions.BeteNoireCondition(BeteSkinType.HIDDEN, true)) == null;
                    }
                    return true;
            }
        }


        // Reached only for souls that are not Bete Noire souls, including null, since every switch
        // case returns.
        return false;
    }

    @Override
    public String conditionIdentifier() {
        return type.name().toLowerCase() + (external ? "_external" : "");
    }

    @NotNull
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> serializedMap = new HashMap<>();
        serializedMap.put("type", type.name());
        serializedMap.put("external", external);

        return serializedMap;
    }
}
