/*
 * A summonable power that gives its holder a blade in the main hand and a shield in the offhand,
 * and builds the menu item that represents it. While the power is active, each hit the holder
 * deals to a living entity spends mana to apply anti-heal. The strength and duration of that
 * anti-heal grow with the holder's soul love and power boosts. Players who are blocking, or who
 * wear full rudalite armor, are exempt.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Perseverance.Objects.AntiHealManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * @noinspection ALL
 */
public class BladesSummon extends ItemSummonPower {

    public BladesSummon(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, "gt.menu.power.perseveranceblades.name", trigger, "summon1", "unsummon1");
    }

    @SuppressWarnings("unused")
    protected BladesSummon(Holder holder, String name, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, name, trigger, "summon1", "unsummon1");
    }

    public static ItemStack getMenuItem() {
        ItemStack i = new ItemStack(Material.IRON_NUGGET);
        ItemMeta meta = i.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.power.perseveranceblades.name").color(Trait.PERSEVERANCE.getTextColor()).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(Component.translatable("gt.menu.power.perseveranceblades.desc").color(Trait.PERSEVERANCE.getTextColor()).decoration(TextDecoration.ITALIC, false), getManaCostComponent(4, Trait.PERSEVERANCE)));
        meta.setCustomModelData(16);
        i.setItemMeta(meta);
        return i;
    }

    @Override
    protected int getRawManaCost() {
        return 40;
    }

    @Override
    public ItemStack getMainhandItem() {
        // Inverted magic swaps the Perseverance colour for the Apathy colour, and it switches the
        // fifth argument from 1 to 8.
        TextColor color = getHolder().hasInvertedMagic() ? Trait.APATHY.getTextColor() : Trait.PERSEVERANCE.getTextColor();
        return ItemUtil.getWeapon("perblade", 1, color, color, getHolder().hasInvertedMagic() ? 8 : 1, getAttribution(7, 2.0f) + 6, 1.2);
    }

    @Override
    public ItemStack getOffhandItem() {
        ItemStack i = new ItemStack(Material.SHIELD);
        ItemMeta meta = i.getItemMeta();
        meta.displayName(Component.translatable("gt.power.perblade.name").color(Trait.PERSEVERANCE.getTextColor()).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(Component.translatable("gt.power.perblade.descdefend").color(Trait.PERSEVERANCE.getTextColor()).decoration(TextDecoration.ITALIC, false)));
        // Inverted magic selects model data 5 instead of 2, so the shield's look matches the
        // inverted blade.
        meta.setCustomModelData(getHolder().hasInvertedMagic() ? 5 : 2);
        meta.setUnbreakable(true);
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
        i.setItemMeta(meta);
        return i;
    }

    @EventHandler
    public void onHurt(EntityDamageByEntityEvent event) {
        // Only hits whose direct damager has the holder's UUID count, so a projectile the holder
        // fires does not apply anti-heal.
        if (!event.getDamager().getUniqueId().equals(getHolder().getUUID())) return;
        if (!isActive()) return;
        if (event.getEntity() instanceof LivingEntity livingEntity) {
            if (event.getEntity() instanceof Player player) {
                // A blocking player, or one in full rudalite armor, skips both the mana charge and
                // the anti-heal.
                if (player.isBlocking()) return;
                Holder target = HolderManager.getManager().getHolder(player);
                if (target.isWearingFullRudaliteArmor()) return;
            }
            try {
                // Mana is charged first, so when consumeMana throws ManaException the anti-heal is
                // never added. The damage event itself still goes ahead unchanged.
                getHolder().consumeMana(applyManaDiscounts(getAntiHealCost()));
                AntiHealManager.getManager().addAntiHeal(livingEntity, getStrenght(), getDuration());
            } catch (ManaException ignored) {
            }
        }
    }

    protected int getStrenght() {
        // Only love above 10 counts, plus half the boosts rounded down. For example, love 15 with
        // 3 boosts gives 5 + 1 = 6, while love 8 with 0 boosts gives 0.
        return Math.max(getHolder().getSoul().getLove() - 10, 0) + (getHolder().getPowerBoosts() / 2);
    }

    protected int getDuration() {
        // Each point of love and each power boost adds 200. For example, love 3 with 1 boost gives
        // 600 + 200 = 800.
        return (20 * getHolder().getSoul().getLove() * 10) + (getHolder().getPowerBoosts() * 20 * 10);
    }

    protected int getAntiHealCost() {
        // Base cost before applyManaDiscounts. Subclasses can override it to change the cost per
        // hit.
        return 50;
    }

    @Override
    public ItemStack getHelmet() {
        return null;
    }

}
