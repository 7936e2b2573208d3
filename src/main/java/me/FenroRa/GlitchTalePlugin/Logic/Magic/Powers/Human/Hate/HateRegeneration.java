/*
 * Gives a caster who holds hate a short burst of regeneration and saturation in exchange for hate.
 * It refuses when the soul has no hate or its hate level is already 60 or more. Otherwise doPower
 * sends a message, applies both effects, adds 30 hate and schedules stopPower for when the effects
 * run out. delete also calls stopPower, and the raw mana cost is zero.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Hate;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HatePredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@PowerMenuDisplay(
        modeldata = 8,
        loreLines = 2,
        traits = Trait.TRAITLESS
)
@HatePredicate
public class HateRegeneration extends AbstractPower {

    public HateRegeneration(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    protected void doPower() throws PowerException {
        AbstractSoul soul = getHolder().getSoul();
        if (!soul.hasHate()) {
            throw new PowerException(Component.translatable("gt.power.hate.fail1").color(NamedTextColor.RED), this);
        }
        // The check runs before the 30 hate is added, so a soul at 59 passes and can end above 60.
        if (soul.getHateLevel() >= 60) {
            throw new PowerException(Component.translatable("gt.power.hate.fail2").color(NamedTextColor.RED), this);
        }
        getHolder().getPlayer().sendMessage(((TranslatableComponent) Component.translatable("gt.power.regrowth.success").color(NamedTextColor.DARK_GRAY)).decorate(TextDecoration.ITALIC));
        // The effect lasts 40 ticks at amplifier 20 (level 21), with ambient, particles and icon
        // all off, so it is strong but shows nothing on screen.
        getHolder().getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 40, 20, false, false, false));
        getHolder().getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SATURATION, 40, 20, false, false, false));
        soul.increaseHateBy(30);

        // The 40-tick delay matches the effect duration, so stopPower runs on the main thread just
        // as both effects expire.
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower, 40);
    }

    @Override
    protected void doStop() {

    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.TRAITLESS};
    }

    @Override
    public void delete() {
        stopPower();
    }

    @Override
    protected int getRawManaCost() {
        return 0;
    }
}
