/*
 * Summons a bravery spear weapon into the holder's main hand and sets anything the holder hits
 * while it is active on fire. On drop it ends the power and launches a LaunchedSpear. A static
 * helper also builds the standalone menu item for this power, and the off hand and helmet slots
 * return null.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Bravery.Objects.LaunchedSpear;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@HumanPredicate(loveLevel = 5, traits = Trait.BRAVERY)
@PowerMenuDisplay(modeldata = 4, manacost = 4f, traits = Trait.BRAVERY)
public class BraverySpear extends ItemSummonPower {

    public BraverySpear(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        super(holder, trigger);
    }

    @Override
    public ItemStack getMainhandItem() {
        // The last two arguments are getAttribution results plus 6 and 1.6, computed from the
        // holder each time the item is built.
        return ItemUtil.getWeapon("braveryspear", 1, getTextColor(), getTextColor(),
                MODELS.BRA_SPEAR.getModel(getHolder()), getAttribution(5, 2f) + 6, getAttribution(5, .4f) + 1.6);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.BRAVERY};
    }

    @Override
    public ItemStack getOffhandItem() {
        return null;
    }

    @Override
    public ItemStack getHelmet() {
        return null;
    }

    /**
     * Builds an iron nugget with a translated name and description in the bravery color, italics
     * turned off, plus a mana-cost line for 4. Its custom model data 4 and cost 4 match the values
     * in the PowerMenuDisplay annotation.
     */
    public static ItemStack getMenuItem() {
        ItemStack item = new ItemStack(Material.IRON_NUGGET);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.power.spear.name").color(Trait.BRAVERY.getTextColor()).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(Component.translatable("gt.menu.power.spear.desc").color(Trait.BRAVERY.getTextColor()).decoration(TextDecoration.ITALIC, false), getManaCostComponent(4f, Trait.BRAVERY)));
        meta.setCustomModelData(4);
        item.setItemMeta(meta);
        return item;
    }

    @Override
    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        // Hits by anyone but the holder, and hits made while the power is inactive, are ignored.
        if (!event.getDamager().getUniqueId().equals(getHolder().getUUID())) return;
        if (!isActive()) return;
        // Burn time is twenty ticks per LOVE point: LOVE 5 gives 100 ticks.
        event.getEntity().setFireTicks(20 * getHolder().getSoul().getLove());
    }

    @Override
    public boolean onDrop(boolean isSneaking) {
        // The power ends before the thrown spear starts moving, and the handler then returns
        // false.
        stopPower();
        new LaunchedSpear(getHolder()).startMovement();
        return false;
    }

    @Override
    protected int getRawManaCost() {
        return 40;
    }
}
