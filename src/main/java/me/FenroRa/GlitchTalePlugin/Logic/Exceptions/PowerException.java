/*
 * Pairs a feedback Component with the AbstractPower that failed, so whoever catches it can show
 * the message and still reach the power through getPower.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Exceptions;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;

import net.kyori.adventure.text.Component;

public class PowerException extends FeedbackedException {

    private final AbstractPower power;

    public PowerException(Component feedback, AbstractPower power) {
        super(feedback);
        this.power = power;
    }

    public AbstractPower getPower() {
        return this.power;
    }

}
