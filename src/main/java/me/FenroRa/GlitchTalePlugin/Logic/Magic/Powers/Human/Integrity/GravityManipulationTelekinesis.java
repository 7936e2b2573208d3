/*
 * Telekinetic grab for Integrity that marks the grabbed entity with a glowing soul in the power's
 * colour. For a player with a Holder, that holder's own soul display is shown and tinted. Any
 * other target gets a separately summoned ItemDisplay, kept in soulDisplay. perTick moves that
 * summoned display onto the target every tick. removeVisualEffects deletes it, or undoes the show
 * and tint on a player holder's display. The grab distance runs from 3 to 15 plus power boosts.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.TelekineticPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.FarTeleportation;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.HomingPellets;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Teleportation;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.MonsterPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.Repeating.MonsterPredicates;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;

@PowerMenuDisplay(modeldata = 23, manacost = 8, traits = Trait.INTEGRITY, loreLines = 2)
@HumanPredicate(loveLevel = 10, traits = Trait.INTEGRITY)
@MonsterPredicates({@MonsterPredicate(loveLevel = 10, monsterType = MonsterType.DEFENSIVE_SKELETON),
        @MonsterPredicate(loveLevel = 5, monsterType = MonsterType.OFFENSIVE_SKELETON)
})
public class GravityManipulationTelekinesis extends TelekineticPower {

    public GravityManipulationTelekinesis(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.INTEGRITY};
    }

    // Set only when a display had to be summoned. It stays null while a player's own soul display
    // is used, which makes perTick skip the teleport.
    private ItemDisplay soulDisplay;

    @Override
    protected void setVisualEffects() {
        Entity affected = getAffected();
        if (affected instanceof Player) {
            Holder holder = HolderManager.getManager().getHolder((Player) affected);
            // A player with no Holder falls back to a summoned display, like any other entity.
            if (holder == null) {
                summonDisplay(affected);
                return;
            }
            holder.showSoul(true);
            holder.getSoulDisplay().setGlowColorOverride(getColor());
            holder.getSoulDisplay().setGlowing(true);
            return;
        }
        summonDisplay(affected);
    }

    private void summonDisplay(Entity affected) {
        soulDisplay = EntityUtil.summonSoulDisplay(affected);

        soulDisplay.setGlowColorOverride(getColor());
        soulDisplay.setGlowing(true);
    }

    @Override
    protected void removeVisualEffects() {
        // The summoned display, if any, is removed and the field always cleared. A player holder's
        // own display is then hidden and un-tinted rather than removed.
        if (soulDisplay != null) {
            soulDisplay.remove();
        }
        soulDisplay = null;

        Entity affected = getAffected();
        if (affected instanceof Player) {
            Holder holder = HolderManager.getManager().getHolder((Player) affected);
            if (holder == null) return;
            holder.showSoul(false);
            // The holder's display can be null here, in which case the glow reset is skipped.
            if (holder.getSoulDisplay() == null) return;
            holder.getSoulDisplay().setGlowColorOverride(null);
            holder.getSoulDisplay().setGlowing(false);
        }
    }

    @Override
    protected void perTick() {
        // The base tick runs first. The follow step only applies while a target exists and a
        // summoned display is in use.
        super.perTick();
        if (getAffected() == null) return;
        if (soulDisplay == null) return;
        Location loc = getAffected().getLocation();
        // Pitch is zeroed so the display stays level instead of tilting with the target's head.
        loc.setPitch(0);
        soulDisplay.teleport(loc);
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(Teleportation.class, FarTeleportation.class, HomingPellets.class);
    }

    @Override
    protected int getMinDistance() {
        // The held target is kept at least 3 blocks away.
        return 3;
    }

    @Override
    protected int getMaxDistance() {
        // Upper bound grows by one per power boost, for example 17 with 2 boosts.
        return 15 + getHolder().getPowerBoosts();
    }
}
