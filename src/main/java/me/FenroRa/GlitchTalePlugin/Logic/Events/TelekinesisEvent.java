/*
 * Carries the holder and the entity acted on, both as given; since it does not implement
 * Cancellable, listeners cannot veto it through call.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Events;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

import org.bukkit.entity.Entity;

public class TelekinesisEvent extends GlitchEvent {

    private final Entity victim;
    private final Holder holder;
    public TelekinesisEvent(Holder holder, Entity victim) {
        this.holder = holder;
        this.victim = victim;
    }

    public Holder getHolder() {
        return this.holder;
    }

    public Entity getVictim() {
        return this.victim;
    }
}
