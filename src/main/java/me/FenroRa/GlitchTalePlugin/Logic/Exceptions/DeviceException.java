/*
 * Pairs a feedback Component with the Device involved in the failure, so a catcher can show the
 * message and still reach the device.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Exceptions;

import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Device;

import net.kyori.adventure.text.Component;

public class DeviceException extends FeedbackedException {
    private final Device device;

    public DeviceException(Component feedback, Device device) {
        super(feedback);
        this.device = device;
    }

    public Device getDevice() {
        return this.device;
    }
}
