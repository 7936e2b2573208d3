/*
 * Contract for a power's stored data: which power class owns it, the data itself, and whether to
 * serialize it.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.DataContainers;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public interface PowerDataContainer<T extends AbstractPower> extends ConfigurationSerializable {
    Class<T> getPower();

    Object getData();

    boolean doSerialize();
}
