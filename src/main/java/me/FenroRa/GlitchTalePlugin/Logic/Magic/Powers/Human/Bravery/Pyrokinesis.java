/*
 * A Bravery power that puts a fireball item in the holder's main hand. Its annotations tie it to
 * three goat monster types at LOVE level 5 and to Bravery humans at level 10. It fires when the
 * item is dropped, or on an air left-click whose trigger differs from the one that started the
 * power. Each shot stops the power and then launches one Fireball from the holder. The power is
 * marked incompatible with DrainingFire.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Objects.Fireball;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.DrainingFire;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.MonsterPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.Repeating.MonsterPredicates;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@MonsterPredicates({
        @MonsterPredicate(loveLevel = 5, monsterType = MonsterType.FLORAL_GOAT),
        @MonsterPredicate(loveLevel = 5, monsterType = MonsterType.ROYAL_GOAT),
        @MonsterPredicate(loveLevel = 5, monsterType = MonsterType.CARETAKER_GOAT)

})
@HumanPredicate(loveLevel = 10, traits = {Trait.BRAVERY})
@PowerMenuDisplay(modeldata = 2, manacost = 2f, traits = Trait.BRAVERY)
public class Pyrokinesis extends ItemSummonPower {
    public Pyrokinesis(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger, "item.firecharge.use", "item.firecharge.use", 2f, false, true);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.BRAVERY};
    }

    @Override
    protected int getRawManaCost() {
        return 20;
    }

    @Override
    public ItemStack getMainhandItem() {
        // The model number comes from MODELS.FIREBALL for this holder, so the held item can differ
        // between holders. Italics are switched off because item names and lore are shown in
        // italics by default.
        ItemStack itemStack = EntityUtil.getItemWithModelData(Material.GOLD_NUGGET, MODELS.FIREBALL.getModel(getHolder()));
        ItemMeta meta = itemStack.getItemMeta();
        meta.displayName(Component.translatable("gt.power.pyrokinesis.name").color(getTextColor()).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(Component.translatable("gt.power.pyrokinesis.desc").color(getTextColor()).decoration(TextDecoration.ITALIC, false)));
        itemStack.setItemMeta(meta);
        return itemStack;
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
    protected void checkUsedTrigger(MagicMoveEvent event) {
        // The parent's trigger handling runs first. A plain or sneaking air left-click then fires
        // only if it is not the trigger that started the power, so the click that started the
        // power does not also fire it.
        super.checkUsedTrigger(event);
        if (event.getTrigger() == MagicMoveEvent.MagicTrigger.LEFTCLICKAIR || event.getTrigger() == MagicMoveEvent.MagicTrigger.SHIFT_LEFTCLICKAIR) {
            if (getTrigger() != event.getTrigger()) {
                launchFireball();
            }
        }
    }

    @Override
    public boolean onDrop(boolean isSneaking) {
        // Dropping the item fires the fireball whether or not the player is sneaking.
        launchFireball();
        return false;
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(DrainingFire.class);
    }

    protected void launchFireball() {
        // stopPower() comes first, ending the power before the fireball is created and set moving.
        stopPower();
        new Fireball(getHolder()).startMovement();
    }
}
