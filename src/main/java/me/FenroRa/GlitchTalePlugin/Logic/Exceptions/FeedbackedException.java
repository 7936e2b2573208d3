/*
 * Checked exception base that stores a Component to show as feedback; each subclass passes its
 * message up through this constructor.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Exceptions;

import net.kyori.adventure.text.Component;

public class FeedbackedException extends Exception {

    private final Component feedback;

    public FeedbackedException(Component feedback) {
        this.feedback = feedback;
    }

    public Component getFeedback() {
        return feedback;
    }

}
