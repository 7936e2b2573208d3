/*
 * Pairs a feedback Component with the Holder found when the mana failure arose, so a catcher can
 * show the message and still act on that holder.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Exceptions;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

import net.kyori.adventure.text.Component;

public class ManaException extends FeedbackedException {

    private final Holder holder;

    public ManaException(Component feedback, Holder foundHolder) {
        super(feedback);
        this.holder = foundHolder ;
    }

    public Holder getHolder() {
        return this.holder;
    }
}
