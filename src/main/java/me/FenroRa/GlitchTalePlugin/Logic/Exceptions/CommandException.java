/*
 * Wraps a plain feedback string in a text Component so command failures can be thrown as a
 * FeedbackedException.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Exceptions;

import net.kyori.adventure.text.Component;

public class CommandException extends FeedbackedException {

    public CommandException(String feedback) {
        super(Component.text(feedback));
    }

}
