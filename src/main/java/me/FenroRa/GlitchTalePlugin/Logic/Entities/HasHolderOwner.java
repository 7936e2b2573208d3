/*
 * Implemented by objects that can return the Holder that owns them.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Entities;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

public interface HasHolderOwner
{
	Holder getOwner();
}
