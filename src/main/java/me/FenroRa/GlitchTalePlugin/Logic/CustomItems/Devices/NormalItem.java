/*
 * Base for Device subclasses that do nothing when used, and whose drop handler always returns
 * false without touching the holder or item.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices;

import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Device;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

import org.bukkit.entity.Item;

public abstract class NormalItem extends Device {
    @Override
    public void onDeviceUse(MagicMoveEvent event) {

    }

    @Override
    public boolean onDeviceDrop(Holder holder, boolean isShifting, Item dropped) {
        return false;
    }
}
