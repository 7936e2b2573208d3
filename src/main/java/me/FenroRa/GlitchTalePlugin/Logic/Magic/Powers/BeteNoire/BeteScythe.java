/*
 * Summons a scythe weapon as a Kumu power. doPower runs the shared Kumu checks, then the inherited
 * item summon, then the Kumu morph. doStop works in reverse: the inherited stop runs first and the
 * Kumu is restored after it. The holder's soul has to be a BeteNoireSoul, because the KumuPower
 * defaults cast it. Only the main hand gets an item, and the power has no mana cost.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.BeteNoire;

import java.util.UUID;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.BetePredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@BetePredicate
@PowerMenuDisplay(modeldata = 70, loreLines = 2, nameColor = 0xfc0060, loreColor = 0xfc0060)
public class BeteScythe extends ItemSummonPower implements KumuPower {

    public BeteScythe(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger,"summon4", "unsummon1", 1f, false, true);
    }

    @Override
    public void doPower() throws PowerException {
        // Runs before the summon, so a dead, morphed, tired or already busy Kumu throws
        // PowerException and nothing is summoned.
        checkKumuExceptions();
        super.doPower();
        // Morphs the Kumu only after the summon returned without throwing.
        startKumuMorph();
    }

    @Override
    public void doStop() {
        super.doStop();
        onKumuPowerStop();
    }

    @Override
    public ItemStack getMainhandItem() {
        ItemStack i = ItemUtil.getWeapon("scythe", 2, BeteNoireSoul.getKumuTextColor(), BeteNoireSoul.getKumuTextColor(), MODELS.SCYTHE.getModel(getHolder()), getAttribution(1, 4f) + 4f, 2.0);
        ItemMeta meta = i.getItemMeta();
        // Adds 3 to attack knockback while the item is held in the main hand. A new random UUID is
        // made on every call, so each scythe built carries its own modifier.
        meta.addAttributeModifier(Attribute.GENERIC_ATTACK_KNOCKBACK, new AttributeModifier(UUID.randomUUID(), "FearScythePush", 3d, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlot.HAND));
        // getItemMeta hands back a copy, so the edited meta only takes effect once it is written
        // back here.
        i.setItemMeta(meta);
        return i;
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
    protected int getRawManaCost() {
        return 0;
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[] {Trait.TRAITLESS};
    }
}
