/*
 * Lets a power report Rhabdophobia's effect on it; by default the reaction hook does nothing.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Rhabdophobia;

public interface Rhabdophobiable {

	boolean isUnderRabdophobia();

	default void onRabdophobia(Rhabdophobia power) {
	}
}
