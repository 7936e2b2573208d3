/*
 * Summons a shield for the holder that stores damage from hits taken while blocking, up to a cap
 * set by love and power boosts. Each change to the stored amount rebuilds the main-hand item, so
 * its lore, extra attack damage and movement penalty follow the count. The holder's next hit on
 * any entity while damage is stored clears the store and ends the power. doPower and doStop reset
 * the counter, so every activation starts empty.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity;

import java.util.List;
import java.util.UUID;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@HumanPredicate(loveLevel = 7, traits = Trait.INTEGRITY, type = PowerType.STORY)
@PowerMenuDisplay(modeldata = 58, manacost = 6, traits = Trait.INTEGRITY)
public class KineticAbsorption extends ItemSummonPower
{
    /**
     * Stored damage, kept between 0 and getMaxAbsorption.
     */
    private double damageAbsorbed = 0;

    public KineticAbsorption(Holder holder, MagicMoveEvent.MagicTrigger trigger)
    {
        super(holder, trigger, "summon2", "summon2", 1, false, true);
    }

    @Override
    public Trait[] getTraits()
    {
        return new Trait[]{Trait.INTEGRITY};
    }

    @Override
    public ItemStack getMainhandItem()
    {
        ItemStack item = new ItemStack(Material.SHIELD);
        ItemMeta meta = item.getItemMeta();

        meta.displayName(((TranslatableComponent) Component.translatable("gt.power.kineticabs.name").color(getTextColor())).decoration(TextDecoration.ITALIC, false));
        // The third lore line shows stored and maximum damage in the Integrity colour.
        meta.lore(List.of(
                ((TranslatableComponent) Component.translatable("gt.power.kineticabs.desc1").color(getTextColor())).decoration(TextDecoration.ITALIC, false),
                ((TranslatableComponent) Component.translatable("gt.power.kineticabs.desc2").color(getTextColor())).decoration(TextDecoration.ITALIC, false),
                ((TranslatableComponent) Component.translatable("gt.power.kineticabs.desc3").args(Component.text(damageAbsorbed), Component.text(getMaxAbsorption())).color(Trait.INTEGRITY.getTextColor())).decoration(TextDecoration.ITALIC, false)
        ));
        meta.setCustomModelData(MODELS.KINETIC_SHIELD.getModel(getHolder()));

        // Stored damage adds to attack damage and slows the holder in proportion to how full the shield is
        if (damageAbsorbed > 0)
        {
            // Each rebuild gives a new item with new random modifier UUIDs, so modifiers never
            // pile up on one stack.
            meta.addAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE, new AttributeModifier(UUID.randomUUID(), "absoption", damageAbsorbed, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlot.HAND));
            // ADD_SCALAR scales speed by one plus this value. With a cap of 14 and 7 stored, the
            // value is −0.5 and the holder moves at half speed; a full shield gives −1.
            meta.addAttributeModifier(Attribute.GENERIC_MOVEMENT_SPEED, new AttributeModifier(UUID.randomUUID(), "force_weigh", -(damageAbsorbed/getMaxAbsorption()), AttributeModifier.Operation.ADD_SCALAR, EquipmentSlot.HAND));
        }

        meta.setUnbreakable(true);
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);

        item.setItemMeta(meta);
        return item;
    }

    @Override
    public void doPower() throws PowerException
    {
        // The counter is reset before the base activation, so a shield built during it starts
        // empty.
        damageAbsorbed = 0;
        super.doPower();
    }

    @Override
    public void doStop()
    {
        super.doStop();
        damageAbsorbed = 0;
    }

    @EventHandler
    public void onBlock(EntityDamageByEntityEvent event)
    {
        // The hit counts only while the power is active, the holder is the target and the holder
        // is blocking.
        if (!isActive())
        {
            return;
        }

        if (!event.getEntity().getUniqueId().equals(getHolder().getUUID()))
        {
            return;
        }

        if (!getHolder().getPlayer().isBlocking())
        {
            return;
        }

        // When the shield is full, or the cause is neither melee nor a projectile, the event is
        // cancelled and the same amount is applied directly with damage(), so the hit is not
        // stored.
        if (damageAbsorbed >= getMaxAbsorption() || !(event.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK || event.getCause() == EntityDamageEvent.DamageCause.PROJECTILE))
        {
            event.setCancelled(true);
            getHolder().getPlayer().damage(event.getDamage());
            return;
        }

        // The full event damage is added and then capped. With a cap of 14, 12 stored and a
        // 5-point hit, 17 is cut to 14 and the surplus is lost.
        damageAbsorbed += event.getDamage();

        if (damageAbsorbed >= getMaxAbsorption())
        {
            damageAbsorbed = getMaxAbsorption();
        }

        // Re-equipping refreshes the lore and modifiers to match the new count.
        getHolder().getPlayer().getEquipment().setItemInMainHand(getMainhandItem());
    }

    @EventHandler
    public void onDamageOther(EntityDamageByEntityEvent event)
    {
        if (!isActive())
        {
            return;
        }

        // Any entity the holder damages counts as the release hit.
        if (event.getDamager() instanceof Player player && getHolder().getPlayer().equals(player))
        {
            // With nothing stored, the hit is ignored and the power stays active.
            if (damageAbsorbed <= 0)
            {
                return;
            }

            // The counter is zeroed before the rebuild, so the replacement shield has no
            // modifiers; stopPower then ends the power.
            damageAbsorbed = 0;
            getHolder().getPlayer().getEquipment().setItemInMainHand(getMainhandItem());
            stopPower();
        }
    }

    @Override
    public ItemStack getOffhandItem()
    {
        return null;
    }

    @Override
    public ItemStack getHelmet()
    {
        return null;
    }

    private double getMaxAbsorption()
    {
        // For example, love 7 with 1 boost gives 7 × 2 + 1 × 4 = 18.
        return getHolder().getSoul().getLove() * 2 + getHolder().getPowerBoosts() * 4;
    }

    @Override
    protected int getRawManaCost()
    {
        return 60;
    }
}
