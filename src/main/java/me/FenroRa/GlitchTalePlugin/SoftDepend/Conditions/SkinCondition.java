/*
 * A Bukkit-serializable predicate on a soul that decides whether a skin applies, named by its
 * condition identifier.
 */
package me.FenroRa.GlitchTalePlugin.SoftDepend.Conditions;

import java.util.function.Predicate;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public interface SkinCondition extends ConfigurationSerializable, Predicate<AbstractSoul> {
    String conditionIdentifier();
}
