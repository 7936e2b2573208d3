/*
 * Summons a custom kindness shield into the holder's off hand through ItemSummonPower; this class
 * supplies no main-hand item or helmet. While the holder is blocking, a hit from another player
 * who is a holder can dismiss the shield. That happens when the attacker wears full hindering
 * armor, or when the attacker has a Perseverance soul, active PerseveranceBlades and love no more
 * than 2 below the holder's.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.RangedShield;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.PerseveranceBlades;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.TraitedSoul;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@HumanPredicate(loveLevel = 1, traits = Trait.KINDNESS)
@PowerMenuDisplay(modeldata = 17, manacost = 2, traits = Trait.KINDNESS)
public class ShieldSummon extends ItemSummonPower {

    /**
     * The public constructor passes false for ignoreSwaps; the protected one lets subclasses
     * choose.
     */
    public ShieldSummon(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        this(holder, trigger, false);
    }

    protected ShieldSummon(Holder holder, MagicMoveEvent.MagicTrigger trigger, boolean ignoreSwaps) {
        super(holder, trigger, "summon2", "summon2", 1f, true, ignoreSwaps);
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        return List.of(RangedShield.class);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.KINDNESS};
    }

    /**
     * Returns null because this power supplies only the off-hand shield.
     */
    @Override
    public ItemStack getMainhandItem() {
        return null;
    }

    @EventHandler
    public void onBlock(EntityDamageByEntityEvent e) {
        // Reacts only to hits on this power's holder, compared by UUID, and only while the shield
        // is raised.
        if (!e.getEntity().getUniqueId().equals(getHolder().getUUID())) return;
        if (!getHolder().getPlayer().isBlocking()) return;
        if (e.getDamager() instanceof Player enemy) {
            // Attackers that are not holders are ignored.
            if (HolderManager.getManager().getHolder(enemy) == null) return;
            if (HolderManager.getManager().getHolder(enemy).isWearingFullHinderingArmor(getHolder().hasInvertedMagic())) {
                stopPower();
                getHolder().getPlayer().sendMessage(Component.translatable("gt.power.kindshield.disrupt").color(NamedTextColor.RED));
            }
            Holder holder = HolderManager.getManager().getHolder(enemy);
            if (!(holder.getSoul() instanceof TraitedSoul)) return;
            TraitedSoul enemySoul = (TraitedSoul) holder.getSoul();
            // The shield breaks when the attacker's love plus 2 reaches the holder's love; with
            // holder love 10, an attacker at 8 breaks it (10 ≥ 10), while one at 7 doesn't (9 <
            // 10).
            if (
                    enemySoul.hasTrait(Trait.PERSEVERANCE) &&
                            holder.getPowerMap().values().stream().anyMatch(pow -> pow instanceof PerseveranceBlades && pow.isActive()) &&
                            (holder.getSoul().getLove()) + 2 >= getHolder().getSoul().getLove()) {

                stopPower();
                getHolder().getPlayer().sendMessage(Component.translatable("gt.power.kindshield.broke").color(NamedTextColor.RED));
            }
        }
    }


    /**
     * Builds a new unbreakable shield on each call, with the flag that hides the unbreakable line.
     * Name and lore are coloured with the power's text colour and have italics turned off, and the
     * custom model data is chosen per holder through MODELS.
     */
    @Override
    public ItemStack getOffhandItem() {
        ItemStack i = new ItemStack(Material.SHIELD);
        ItemMeta meta = i.getItemMeta();
        meta.displayName(((TranslatableComponent) Component.translatable("gt.power.kindshield.name").color(getTextColor())).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(((TranslatableComponent) Component.translatable("gt.power.kindshield.desc1").color(getTextColor())).decoration(TextDecoration.ITALIC, false),
                ((TranslatableComponent) Component.translatable("gt.power.kindshield.desc2").color(getTextColor())).decoration(TextDecoration.ITALIC, false)));
        meta.setCustomModelData(MODELS.KINDNESS_SHIELD.getModel(getHolder()));
        meta.setUnbreakable(true);
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
        i.setItemMeta(meta);
        return i;
    }

    @Override
    public ItemStack getHelmet() {
        return null;
    }

    @Override
    protected int getRawManaCost() {
        return 20;
    }


}
