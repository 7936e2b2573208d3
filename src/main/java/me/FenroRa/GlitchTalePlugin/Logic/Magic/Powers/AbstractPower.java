/*
 * Base class for a holder's powers. usePower checks mana, runs the subclass's doPower, then
 * charges mana and marks the power active. stopPower runs doStop and clears the flag, but only
 * while the power is active. The cost is the subclass's raw cost passed through
 * applyManaDiscounts, which adjusts it by soul type and hate level and caps it at 100. A
 * ManaException during use is rethrown as PowerException, and useOnIllusion turns that exception
 * into false.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.TraitColored;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

public abstract class AbstractPower implements TraitColored {

    private final Holder holder;
    /**
     * Set by a successful usePower and cleared by stopPower or setActive; while it is true,
     * usePower does nothing.
     */
    private boolean active;
    private final String powerName;
    private final MagicMoveEvent.MagicTrigger trigger;
    protected final boolean canBeCancelled;

    public AbstractPower(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        this(holder, trigger, false);
    }

    public AbstractPower(Holder holder, MagicMoveEvent.MagicTrigger trigger, boolean canBeCancelled) {
        // Translation key built from the subclass's simple name, so a class named Foo gives
        // "gt.menu.power.foo.name".
        this.powerName = "gt.menu.power."+getClass().getSimpleName().toLowerCase()+".name";
        this.holder = holder;
        this.trigger = trigger;
        this.canBeCancelled = canBeCancelled;
        this.active = false;
    }

    public void usePower() throws PowerException {
        if (isActive()) {
            return;
        }

        // Mana is charged only after doPower returns, so a PowerException from doPower leaves mana
        // untouched and the power inactive.
        try {
            manaCheck();
            doPower();
            holder.getMagicBar().consumeMana(getManaCost());
        } catch (ManaException e) {
            // Keeps the mana feedback message and attaches this power to it.
            throw new PowerException(e.getFeedback(), this);
        }
        this.active = true;
    }

    /**
     * @return if the power is being used
     */
    public boolean isActive() {
        return active;
    }

    protected void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Stops the power if it is active
     * @param manualCancel whether the stop was requested manually
     */
    public void stopPower(boolean manualCancel) {
        if (!isActive()) {
            return;
        }
        // doStop runs while the power still counts as active; the flag is cleared only afterwards.
        doStop();
        this.active = false;
    }

    public void stopPower() {
        stopPower(false);
    }

    protected void manaCheck() throws ManaException {
        if (getManaCost() > getHolder().getMagicBar().getMana()) {
            // The cost is shown divided by 10, so a cost of 35 appears as 3.5.
            throw new ManaException(Component.translatable("gt.exception.notenoughmana").args(Component.text((getManaCost()/10f) + "")).color(NamedTextColor.RED), getHolder());
        }
    }

    /**
     * Specific instructions to stop the power
     */
    protected abstract void doStop();
    protected abstract void doPower() throws PowerException;

    @Override
    public Holder getHolder() {
        return holder;
    }

    public boolean canBeCancelled() {
        return canBeCancelled;
    }
    public abstract void delete();

    public String getPowerName() {
        return powerName;
    }

    public MagicMoveEvent.MagicTrigger getTrigger() {
        return trigger;
    }

    protected abstract int getRawManaCost();

    /**
     * Applies discounts based on the user's soul type
     * @param input the base cost
     * @return the input altered
     */
    protected int applyManaDiscounts(int input) {
        if (getHolder().getSoul() instanceof BeteNoireSoul beteNoireSoul) {
            // Beté Noire cost depends on whether the soul is complete
            input *= beteNoireSoul.isComplete() ? 1.2f : 0.5f;
        } else if (getHolder().getSoul() instanceof HumanSoul soul) {
            // Pure & Strong humans pay less
            if (soul.isPure()) {
                // Pure is checked before strong. A cost of 25 becomes 8 when pure (8.33 rounded)
                // and 13 when strong (12.5 rounded up).
                input = Math.round(input / 3F);
            } else if (soul.isStrong()) {
                input = Math.round(input / 2F);
            }
        }
        // A cost of zero stays free whatever the hate level. Otherwise, hate of 85 or more adds 10
        // and hate of 50 to 84 adds 5, so 8 at hate 90 becomes 18.
        if (input != 0) {
            // the higher hate, the higher the cost
            if (getHolder().getSoul().getHateLevel() >= 85) {
                input += 10;
            } else if (getHolder().getSoul().getHateLevel() >= 50) {
                input += 5;
            }
        }

        // Only the upper bound is clamped, and it is applied after the hate surcharge.
        if (input > 100) {
            input = 100;
        }

        return input;
    }

    /**
     * The cost number is white, the rest of the text uses the trait's colour, and italics are
     * turned off.
     */
    protected static Component getManaCostComponent(float costPaths, Trait trait) {
        return Component.translatable("gt.menu.power.manacost").args(Component.text(costPaths).color(NamedTextColor.WHITE))
                .color(trait.getTextColor()).decoration(TextDecoration.ITALIC, false);
    }

    protected int getManaCost() {
        return applyManaDiscounts(getRawManaCost());
    }

    /**
     * Returns an empty list by default; subclasses override it to name the power classes this one
     * cannot be combined with.
     */
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of();
    }

    /** Use power but on an illusion
     * @return true if the power activated successfully, returns false if it failed for any reason
     */
    public boolean useOnIllusion(){
        // Goes through the normal usePower path, so mana is checked and charged exactly as in a
        // normal use.
        try {
            usePower();
            return true;
        } catch (PowerException e) {
            return false;
        }
    }
}
