/*
 * Describes a soul with a primary trait and an optional secondary one; a non-null secondary makes
 * it dual-traited.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;

public interface TraitedSoul {

    Trait getTrait();

    Trait getSecondaryTrait();

    boolean hasTrait(Trait trait);

    default boolean isDualTraited() {
        return getSecondaryTrait() != null;
    }

    boolean isInverted();

    /**
     * Translation keys are the enum names, coloured through getTextColor so SWITCHEROO applies; a
     * dual soul reads like PATIENCE-KINDNESS with a white hyphen.
     */
    default TranslatableComponent getTraitDescription() {
        if (isDualTraited()) {
            return (TranslatableComponent) Component.translatable(getTrait().name()).color(getTrait().getTextColor())
                    .append(Component.text("-").color(NamedTextColor.WHITE))
                    .append(Component.translatable(getSecondaryTrait().name()).color(getSecondaryTrait().getTextColor()));
        }
        return (TranslatableComponent) Component.translatable(getTrait().name()).color(getTrait().getTextColor());
    }
}
