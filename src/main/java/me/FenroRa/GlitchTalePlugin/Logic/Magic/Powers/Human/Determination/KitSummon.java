/*
 * Summons the basic determination kit: a sword in the main hand, an unbreakable shield in the off
 * hand, and no helmet. The inherited ItemSummonPower flow requests each slot's item from this
 * class. Dropping without sneaking casts a fresh SlashSummon on the drop trigger. A PowerException
 * from that cast becomes a chat message to the player rather than escaping.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@HumanPredicate(loveLevel = 1, traits = Trait.DETERMINATION)
@PowerMenuDisplay(modeldata = 0x24, manacost = 2, traits = Trait.DETERMINATION)
public class KitSummon extends ItemSummonPower {

    public KitSummon(Holder holder, MagicMoveEvent.MagicTrigger type) {
        super(holder, type);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.DETERMINATION};
    }

    @Override
    public ItemStack getMainhandItem() {
        // The last two weapon values are getAttribution results added to base offsets of 6 and
        // 1.6, so they follow whatever getAttribution returns for the holder.
        return ItemUtil.getWeapon("detsword",2,getTextColor(),getTextColor(),MODELS.DETERMINATION_SWORD.getModel(getHolder()),getAttribution(1,2)+6,getAttribution(1,.4F)+1.6d);
    }

    @Override
    public ItemStack getOffhandItem() {
        // The shield is built by hand rather than through ItemUtil. It gets a translatable name
        // and description in the trait colour with italics turned off, a holder-specific model
        // value, and unbreakability with that tooltip line hidden.
        ItemStack i = new ItemStack(Material.SHIELD);
        ItemMeta meta = i.getItemMeta();
        meta.displayName(Component.translatable("gt.power.detshield.name").color(getTextColor()).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(Component.translatable("gt.power.detshield.desc").color(getTextColor()).decoration(TextDecoration.ITALIC, false)));
        meta.setCustomModelData(MODELS.DET_SHIELD.getModel(getHolder()));
        meta.setUnbreakable(true);
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
        // The edited meta must be written back here, because Bukkit's getItemMeta hands out a copy
        // and the changes above do not reach the stack otherwise.
        i.setItemMeta(meta);
        return i;
    }

    @Override
    public ItemStack getHelmet() {
        return null;
    }

    @Override
    public boolean onDrop(boolean isSneaking) {
        // A new SlashSummon is created on every non-sneaking drop, so no state is shared with
        // earlier casts.
        if (!isSneaking) {
            try {
                new SlashSummon(getHolder(), MagicMoveEvent.MagicTrigger.DROP).usePower();
            } catch (PowerException e) {
                getHolder().getPlayer().sendMessage(e.getFeedback());
            }
        }
        // Returns true in both the sneaking and the non-sneaking case.
        return true;
    }

    protected int getRawManaCost() {
        return 20;
    }

    @Override
    protected int getManaCost() {
        return getRawManaCost();
    }
}
