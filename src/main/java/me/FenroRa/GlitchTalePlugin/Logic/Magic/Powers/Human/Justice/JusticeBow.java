/*
 * Summons an unbreakable custom bow whose shots are replaced by JusticeArrow objects, which are
 * tracked in allArrows until the power stops. onShoot spawns and registers arrows, and
 * addArrowToList and removeArrowFromList keep the list current from outside. onDrop spends mana to
 * act on the whole list: it divides undivided arrows, or retargets all of them when the player is
 * sneaking. doStop removes every tracked arrow and empties the list.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice;

import java.util.ArrayList;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.RangedShield;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.Objects.JusticeArrow;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@HumanPredicate(loveLevel = 5, traits = Trait.JUSTICE)
@PowerMenuDisplay(modeldata = 30, manacost = 3, loreLines = 2, traits = Trait.JUSTICE)
public class JusticeBow extends ItemSummonPower {
    /**
     * Arrows currently in flight for this power. onShoot and addArrowToList add to it, and
     * removeArrowFromList and doStop take from it.
     */
    private final List<JusticeArrow> allArrows = new ArrayList<>();

    public JusticeBow(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, "summon2", "summon2", 1, false, true);
    }

    @Override
    protected int getRawManaCost() {
        return 30;
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(RangedShield.class);
    }

    /**
     * The bow is built anew on each call. onShoot compares the fired bow with a fresh copy, so the
     * name, lore, model data and unbreakable flag must stay the same between calls.
     */
    @Override
    public ItemStack getMainhandItem() {
        ItemStack i = new ItemStack(Material.BOW);
        ItemMeta meta = i.getItemMeta();
        meta.displayName(Component.translatable("gt.power.bow.name").color(getTextColor()).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(Component.translatable("gt.power.bow.desc1").color(getTextColor()).decoration(TextDecoration.ITALIC, false),
                Component.translatable("gt.power.bow.desc2").color(getTextColor()).decoration(TextDecoration.ITALIC, false)));
        meta.setCustomModelData(MODELS.JUST_BOW.getModel(getHolder()));
        meta.setUnbreakable(true);
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
        i.setItemMeta(meta);

        return i;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.JUSTICE};
    }

    @Override
    public ItemStack getOffhandItem() {
        return null;
    }

    @Override
    public ItemStack getHelmet() {
        return null;
    }

    @Override
    public void doStop() {
        super.doStop();
        // Each tracked arrow is removed through removeWithoutList, and then the list is cleared in
        // one step.
        allArrows.forEach(JusticeArrow::removeWithoutList);
        allArrows.clear();
    }

    @Override
    public boolean onDrop(boolean isSneaking) {
        // A plain drop divides arrows and a sneaking drop retargets them. Either way the drop is
        // reported as handled.
        if (!isSneaking) {
            divideArrows();

        } else {
            retargetArrows();
        }
        return true;
    }

    private void retargetArrows() {
        try {
            // The cost is a flat 10 before discounts, whatever the arrow count. If the bar lacks
            // mana, the player gets the exception's feedback and no arrow moves.
            getHolder().getMagicBar().consumeMana(applyManaDiscounts(10));
        } catch (ManaException exception) {
            getHolder().getPlayer().sendMessage(exception.getFeedback());
            return;
        }
        allArrows.forEach(JusticeArrow::pointAtRandom);
    }

    /**
     * divide all non divided arrows
     */
    private void divideArrows() {
        // The cost counts only undivided arrows, at 20 each before discounts, so three undivided
        // arrows charge applyManaDiscounts(60). With none, nothing is charged and the method
        // returns.
        int arrowsToDivide = (int) allArrows.stream().filter(a -> !a.isDivided()).count();
        if (arrowsToDivide == 0) return;
        try {
            getHolder().getMagicBar().consumeMana(applyManaDiscounts(20 * arrowsToDivide));
        } catch (ManaException exception) {
            getHolder().getPlayer().sendMessage(exception.getFeedback());
            return;
        }
        // The filtered arrows are copied with toList before divideArrow runs. The loop therefore
        // walks a fixed snapshot even if allArrows changes meanwhile.
        allArrows.stream().filter(a -> !a.isDivided()).toList().forEach(JusticeArrow::divideArrow);

    }

    public void addArrowToList(JusticeArrow arrow) {
        allArrows.add(arrow);
    }

    public void removeArrowFromList(JusticeArrow arrow) {
        allArrows.remove(arrow);
    }

    @EventHandler
    public void onShoot(EntityShootBowEvent event) {
        // A shot is taken over only if the holder fired it while the power is active, from a bow
        // equal to this power's summoned item.
        if (!event.getEntity().getUniqueId().equals(getHolder().getUUID())) return;
        if (!isActive()) return;
        if (event.getBow() == null) return;
        if (!event.getBow().equals(getMainhandItem())) return;
        // The vanilla projectile is deleted and the ammo is kept, so the shot becomes a
        // JusticeArrow carrying the bow's draw force.
        event.getProjectile().remove();
        event.setConsumeItem(false);
        JusticeArrow arrow = new JusticeArrow(this, event.getForce());
        allArrows.add(arrow);
        arrow.startMovement();
    }
}
