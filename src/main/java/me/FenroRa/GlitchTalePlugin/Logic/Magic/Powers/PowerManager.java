/*
 * Holds the one registry of power classes and decides, from annotations on each class, whether a
 * soul may use or unlock a power. The private constructor fills the registry through register, and
 * getManager creates that single instance the first time it is asked for. canUse and canUnlock
 * read the HumanPredicate, MonsterPredicate, BetePredicate, HatePredicate and CustomPredicate
 * markers on a power class and grant access as soon as any one of them matches. getAvailablePowers
 * and getUnlockablePowers run those checks over every registered class, keeping registration
 * order.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.BeteNoire.BeteScythe;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.BeteNoire.KumuAccess;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.BeteNoire.KumuDome;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.BeteNoire.KumuSpike;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.BeteNoire.SoulSpear;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.BraveryArrowPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.BraveryBoost;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.BraveryHammer;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.BraverySpear;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Fragokinesis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Pyrokinesis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Corruption.CorruptionBlast;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Cruelty.DisintegratingGas;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Deceit.DeceitWave;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.DeterminationDome;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.DeterminationGreatsword;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.DeterminationPlatformPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.KitSummon;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.RealKnife;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Regeneration;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.DestinyBond;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.DrainingFire;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.FarTeleportation;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.HomingPellets;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.KnifeOnString;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.LifeLine;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.PlatformTrapPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.PortalSpikePower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.RangedShield;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.ShieldShards;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Shockwave;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Teleportation;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.IllusionPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.Rhabdophobia;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Hate.HateRegeneration;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Hate.HateRevive;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Impulsion.ImpulsionVines;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.GravityManipulationParalysis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.GravityManipulationTelekinesis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.IntegrityPlatform;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.IntegritySword;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.Invisibility;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.KineticAbsorption;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.JusticeBow;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.JusticePellets;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.JusticeSwords;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.PelletAura;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.Telekinesis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.AllyHealing;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.DomeTrap;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.KindnessDome;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.KindnessImmobilization;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.KindnessWallPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.SelfHealing;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.ShieldSummon;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.SharpStringPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.StringGrab;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.Tentacles;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.TimeManipulationSlowdown;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.TimeManipulationSpeedUp;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.WhipSword;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.AuraEnhancement;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.PerseveranceBlades;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.PerseveranceHelmet;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.PerseveranceKnife;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.PerseveranceSnakes;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.PerseveranceSpike;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.BetePredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.CustomPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HatePredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.MonsterPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.TraitedSoul;

/**
 * No power instances live here, only their classes, so every check is made by reflection on the
 * class's annotations and methods each time it is asked.
 */
public class PowerManager {
    /**
     * Stays null until getManager runs for the first time, and then keeps the single instance for
     * the rest of the run.
     */
    private static PowerManager manager;

    /**
     * Works even though powerList is declared further down, because Java runs all field
     * initializers before the constructor body, so the list exists before the first register call.
     * The order of the calls becomes the order of the lists that getAvailablePowers and
     * getUnlockablePowers return.
     */
    private PowerManager() {
        //Determination:
        register(KitSummon.class);
        register(DeterminationPlatformPower.class);
        register(Regeneration.class);
        register(DeterminationDome.class);
        register(RealKnife.class);
        register(DeterminationGreatsword.class);
        //Bravery:
        register(Fragokinesis.class);
        register(BraverySpear.class);
        register(BraveryHammer.class);
        register(Pyrokinesis.class);
        register(BraveryBoost.class);
        register(BraveryArrowPower.class);
        //Fear:
        register(IllusionPower.class);
        register(Rhabdophobia.class);
        //Justice:
        register(JusticePellets.class);
        register(JusticeBow.class);
        register(Telekinesis.class);
        register(PelletAura.class);
        register(JusticeSwords.class);
        //Corruption:
        register(CorruptionBlast.class);
        //Kindness:
        register(ShieldSummon.class);
        register(KindnessDome.class);
        register(DomeTrap.class);
        register(KindnessWallPower.class);
        register(SelfHealing.class);
        register(AllyHealing.class);
        register(KindnessImmobilization.class);
        //Cruelty:
        register(DisintegratingGas.class);
        //Patience:
        register(StringGrab.class);
        register(SharpStringPower.class);
        register(WhipSword.class);
        register(TimeManipulationSlowdown.class);
        register(TimeManipulationSpeedUp.class);
        register(Tentacles.class);
        //Impulsion:
        register(ImpulsionVines.class);
        //Integrity:
        register(IntegritySword.class);
        register(IntegrityPlatform.class);
        register(GravityManipulationParalysis.class);
        register(KineticAbsorption.class);
        register(GravityManipulationTelekinesis.class);
        register(Invisibility.class);
        //Deceit:
        register(DeceitWave.class);
        //Perseverance:
        register(PerseveranceKnife.class);
        register(PerseveranceSpike.class);
        register(PerseveranceBlades.class);
        register(PerseveranceHelmet.class);
        register(AuraEnhancement.class);
        register(PerseveranceSnakes.class);
        //DualTrait:
        register(Teleportation.class);
        register(FarTeleportation.class);
        register(Shockwave.class);
        register(DrainingFire.class);
        register(KnifeOnString.class);
        register(ShieldShards.class);
        register(RangedShield.class);
        register(HomingPellets.class);
        register(LifeLine.class);
        register(DestinyBond.class);
        register(PlatformTrapPower.class);
        register(PortalSpikePower.class);
        //Bete Noire:
        register(SoulSpear.class);
        register(BeteScythe.class);
        register(KumuSpike.class);
        register(KumuDome.class);
        register(KumuAccess.class);
        //Hate:
        register(HateRegeneration.class);
        register(HateRevive.class);
    }

    /**
     * Builds the instance lazily on the first call; every later call returns the same object and
     * its filled registry.
     */
    public static PowerManager getManager() {
        if (manager == null) {
            manager = new PowerManager();
        }
        return manager;
    }
    /**
     * Holds each registered class once, in insertion order; register is the only method here that
     * adds to it.
     */
    private final List<Class<? extends AbstractPower>> powerList = new ArrayList<>();

    /**
     * Passes the holder's current soul on, so the answer follows whatever soul the holder has at
     * call time.
     */
    public boolean canUse(Holder holder, Class<? extends AbstractPower> powerClass) {
        return canUse(holder.getSoul(), powerClass);
    }

    /**
     * Returns true as soon as any one predicate kind matches, so a power tagged for several soul
     * kinds is open to each of them. The order of the checks only decides which check ends the
     * search, not the result.
     */
    public boolean canUse(AbstractSoul soul, Class<? extends AbstractPower> powerClass) {
        // getAnnotationsByType also finds repeated annotations, so a power can list several trait
        // sets and only one of them needs to match; a class with none simply skips this loop.
        for (HumanPredicate predicate : powerClass.getAnnotationsByType(HumanPredicate.class)) {
            if (checkHumanPredicate(predicate, soul, true)) {
                return true;
            }
        }
        for (MonsterPredicate predicate : powerClass.getAnnotationsByType(MonsterPredicate.class)) {
            if (checkMonsterPredicate(predicate, soul, true)) {
                return true;
            }
        }
        // Only one Bete or Hate annotation is read per class, unlike the repeatable human and
        // monster ones.
        BetePredicate betePredicate = powerClass.getAnnotation(BetePredicate.class);
        if (betePredicate != null) {
            if (checkBetePredicate(betePredicate, soul)) {
                return true;
            }
        }
        HatePredicate hatePredicate = powerClass.getAnnotation(HatePredicate.class);
        if (hatePredicate != null) {
            if (checkHatePredicate(hatePredicate, soul)) {
                return true;
            }
        }
        // Runs last as the fallback, and is also the only route for a power that carries no
        // predicate annotations at all.
        return checkCustomPredicate(powerClass, soul);
    }

    /**
     * CANON is always allowed; the other three categories read the plugin config on every call, so
     * changing those settings takes effect on the next check without registering anything again.
     */
    private boolean checkType(PowerType type) {
        return switch (type) {
            case CANON -> true;
            case UNOFFICIAL -> GlitchTalePlugin.getInstance().getConfigController().getUsesUnofficialPowers();
            case SPOILER -> GlitchTalePlugin.getInstance().getConfigController().getUsesSpoilerPowers();
            case STORY -> GlitchTalePlugin.getInstance().getConfigController().getUsesStoryPowers();
        };
    }

    /**
     * checkUse set to true adds the LOVE requirement for use; set to false it tests only type and
     * traits, as canUnlock needs.
     */
    private boolean checkHumanPredicate(HumanPredicate predicate, AbstractSoul soul, boolean checkUse) {
        if (!checkType(predicate.type())) return false;
        if (!(soul instanceof TraitedSoul)) return false;
        TraitedSoul traitedSoul = (TraitedSoul) soul;
        // A soul with CHROMA passes before the trait list and the LOVE level are looked at, so it
        // meets every human predicate whose power category is enabled.
        if (traitedSoul.hasTrait(Trait.CHROMA)) return true;
        // Every listed trait must be present. For example, traits {A, B} fail for a soul holding
        // only A, and an empty trait list lets any traited soul through.
        for (Trait trait : predicate.traits()) {
            if (!traitedSoul.hasTrait(trait)) return false;
        }
        // Example with loveLevel 5: a soul at LOVE 3 with the right traits fails for use but
        // passes for unlock, and a BeteNoireSoul passes whatever its LOVE.
        return !checkUse || soul.getLove() >= predicate.loveLevel() || soul instanceof BeteNoireSoul;
    }

    /**
     * Only a MonsterSoul can pass; every other soul kind gets false even when the power category
     * is enabled.
     */
    private boolean checkMonsterPredicate(MonsterPredicate predicate, AbstractSoul soul, boolean checkUse) {
        if (!checkType(predicate.powerType())) return false;
        if (soul instanceof MonsterSoul) {
            MonsterSoul monsterSoul = (MonsterSoul) soul;
            // The LOVE check is skipped when checkUse is false, but the monster type must match in
            // both modes.
            return (!checkUse || soul.getLove() >= predicate.loveLevel()) && monsterSoul.isType(predicate.monsterType());
        }
        return false;
    }

    /**
     * Has no LOVE requirement and no use/unlock split, so canUnlock never consults it.
     */
    private boolean checkBetePredicate(BetePredicate predicate, AbstractSoul soul) {
        return soul instanceof BeteNoireSoul && checkType(predicate.type());
    }

    /**
     * Depends only on the soul reporting hate, whatever kind of soul it is.
     */
    private boolean checkHatePredicate(HatePredicate predicate, AbstractSoul soul) {
        return soul.hasHate() && checkType(predicate.type());
    }

    /**
     * Looks for a public method, inherited or declared, marked CustomPredicate and returning
     * primitive boolean, and calls it as a static method with the soul as its one argument.
     */
    private boolean checkCustomPredicate(Class<? extends AbstractPower> powerClass, AbstractSoul soul) {
        for (Method method : powerClass.getMethods()) {
            // The loop stops at the first method that meets both conditions and lets it decide;
            // later marked methods are never consulted.
            if (method.isAnnotationPresent(CustomPredicate.class) && method.getReturnType() == boolean.class) {
                try {
                    // Any exception from the reflective call, such as a non-static method called
                    // with a null target or a wrong parameter list, yields false instead of
                    // propagating.
                    return (boolean) method.invoke(null, soul);
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Runs the full canUse check on each registered class in registration order; the list toList
     * returns cannot be modified.
     */
    public List<Class<? extends AbstractPower>> getAvailablePowers(AbstractSoul soul) {
        return powerList.stream().filter(p -> canUse(soul, p)).toList();
    }

    /**
     * Looks only at human and monster predicates, with LOVE ignored, so Bete, Hate and custom
     * powers are never reported as unlockable.
     */
    public boolean canUnlock(AbstractSoul soul, Class<? extends AbstractPower> powerClass) {
        for (HumanPredicate predicate : powerClass.getAnnotationsByType(HumanPredicate.class)) {
            if (checkHumanPredicate(predicate, soul, false)) {
                return true;
            }
        }
        for (MonsterPredicate predicate : powerClass.getAnnotationsByType(MonsterPredicate.class)) {
            if (checkMonsterPredicate(predicate, soul, false)) {
                return true;
            }
        }
        // Also reached when the class has no human or monster predicates at all.
        return false;
    }

    /**
     * Uses the same filtering and order as getAvailablePowers, but with the looser unlock test.
     */
    public List<Class<? extends AbstractPower>> getUnlockablePowers(AbstractSoul soul) {
        return powerList.stream().filter(p -> canUnlock(soul, p)).toList();
    }

    /**
     * Public, so classes can also be added after construction; they then come after the built-in
     * ones in both lists.
     */
    public void register(Class<? extends AbstractPower> powerClass) {
        // Registering a class a second time changes nothing, so each class shows up only once in
        // the filtered lists; the check is a linear scan of the list.
        if (powerList.contains(powerClass)) return;
        powerList.add(powerClass);
    }

}
