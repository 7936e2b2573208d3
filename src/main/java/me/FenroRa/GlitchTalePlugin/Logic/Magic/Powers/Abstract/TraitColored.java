/*
 * Resolves a power's Bukkit color, text color and glow color from the holder's traits. Each of the
 * three resolvers follows the same steps. A BeteNoireSoul holder gets fixed colors unless
 * beteOverride is false. An empty trait array falls back to a fixed default. An out-of-range index
 * falls back to the first trait. Inverted magic swaps in the inverted trait unless
 * invertedOverride is false.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.minecraft.EnumChatFormat;

import org.bukkit.Color;

public interface TraitColored {

    Trait[] getTraits();

    Holder getHolder();

    /**
     * Both overrides default to true; an implementer can return false to skip the soul-specific
     * colors or the inverted swap.
     */
    default boolean beteOverride(){
        return true;
    }

    default boolean invertedOverride(){
        return true;
    }

    default Color getColor(int order) {

        // A complete soul gets the dark color and an incomplete one gets the light color.
        if (beteOverride() && getHolder().getSoul() instanceof BeteNoireSoul beteNoireSoul){
            return beteNoireSoul.isComplete() ? BeteNoireSoul.getDarkColor() : BeteNoireSoul.getLightColor();
        }

        Trait[] array = getTraits();
        if (array.length == 0) return Color.WHITE;

        // For example, order 5 with two traits, or order -1, both use index 0.
        if (order < 0 || order >= array.length) order = 0;
        Trait trait = array[order];

        if (getHolder().hasInvertedMagic() && invertedOverride()) trait = trait.getInvertedTrait();
        return trait.getBukkitColor();
    }

    default TextColor getTextColor(int order) {
        if (beteOverride() && getHolder().getSoul() instanceof BeteNoireSoul beteNoireSoul){
            return beteNoireSoul.isComplete() ? BeteNoireSoul.getDarkTextColor() : BeteNoireSoul.getLightTextColor();
        }

        Trait[] array = getTraits();
        if (array.length == 0) return NamedTextColor.WHITE;

        if (order < 0 || order >= array.length) order = 0;
        Trait trait = array[order];
        if (getHolder().hasInvertedMagic() && invertedOverride()) trait = trait.getInvertedTrait();
        return trait.getTextColor();
    }

    default EnumChatFormat getGlowColor(int order) {
        if (beteOverride() && getHolder().getSoul() instanceof BeteNoireSoul){
            return BeteNoireSoul.getGlowColor();
        }

        Trait[] array = getTraits();
        // With no traits, a fixed fallback glow constant is returned.
        if (array.length == 0) return EnumChatFormat.p;
        if (order < 0 || order >= array.length) order = 0;
        Trait trait = array[order];
        if (getHolder().hasInvertedMagic() && invertedOverride()) trait = trait.getInvertedTrait();
        return trait.getGlowColor();
    }

    /**
     * The no-argument forms use the first trait.
     */
    default Color getColor(){
        return getColor(0);
    }
    default TextColor getTextColor(){
         return getTextColor(0);
    }
    default EnumChatFormat getGlowColor(){
        return getGlowColor(0);
    }
}
