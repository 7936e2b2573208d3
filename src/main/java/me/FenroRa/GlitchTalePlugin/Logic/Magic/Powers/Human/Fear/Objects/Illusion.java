/*
 * Base lifecycle for an illusion cast by user on victim. startIllusion and stopIllusion are both
 * guarded by isActive, so each runs its hook and fires its event once per activation. Subclasses
 * supply the effect in inflictIllusion and the cleanup in destroyIllusion.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Objects;

import me.FenroRa.GlitchTalePlugin.Logic.Events.Fear.IllusionStartEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Events.Fear.IllusionStopEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.TraitColored;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

public abstract class Illusion implements TraitColored {

    protected final Holder victim;
    protected final Holder user;
    private boolean isActive = false;

    public Illusion(Holder victim, Holder user) {
        this.user = user;
        this.victim = victim;
    }

    public void startIllusion() {
        if (isActive) return;
        // The flag is set before inflictIllusion, so a stopIllusion call made from inside it is
        // not ignored.
        isActive = true;
        inflictIllusion();
        new IllusionStartEvent(this).call();
    }

    public void stopIllusion() {
        if (!isActive) return;
        // The flag is cleared before cleanup, so a second stop call (for example, a timer after a
        // manual stop) does nothing.
        isActive = false;
        destroyIllusion();
        new IllusionStopEvent(this).call();
    }

    protected abstract void inflictIllusion();

    protected abstract void destroyIllusion();

    @Override
    public Holder getHolder() {
        return user;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.BRAVERY};
    }

    public Holder getVictim() {
        return victim;
    }
}
