/*
 * Summons the real knife for the determination trait and lets the holder queue slashes that are
 * later released together. Right-clicking air while the power is active spends 5 mana and adds a
 * Slash to the slashes list. A plain drop then starts every queued slash and empties the list, or
 * casts a single SlashSummon when nothing is queued. A sneaking drop fires the shared SpecialHell
 * power instead, and doStop removes any slashes still queued when the power ends.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination;

import java.util.ArrayList;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.FeedbackedException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.ItemSummonPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.MODELS;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Determination.Objects.Slash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@HumanPredicate(loveLevel = 19, traits = Trait.DETERMINATION)
@PowerMenuDisplay(modeldata = 0x25, manacost = 2.5F, traits = Trait.DETERMINATION)
public class RealKnife extends ItemSummonPower {

    /**
     * Holds slashes created by right-click that have not been launched yet. The list is emptied on
     * release and on stop, and its size is capped by the check in onClick.
     */
    private final List<Slash> slashes = new ArrayList<>();

    public RealKnife(Holder holder, MagicMoveEvent.MagicTrigger type) {
        super(holder, type);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.DETERMINATION};
    }

    /**
     * Static, so the menu icon can be built without a holder. The colour comes straight from the
     * trait, and the cost shown is the same 2.5 used in the class annotation.
     */
    public static ItemStack getMenuItem() {
        ItemStack i = new ItemStack(Material.IRON_NUGGET);
        ItemMeta meta = i.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.power.realknife.name").color(Trait.DETERMINATION.getTextColor()).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(Component.translatable("gt.menu.power.realknife.desc").color(Trait.DETERMINATION.getTextColor()).decoration(TextDecoration.ITALIC, false),getManaCostComponent(2.5F, Trait.DETERMINATION)));
        meta.setCustomModelData(37);
        i.setItemMeta(meta);
        return i;
    }

    @Override
    public ItemStack getMainhandItem() {
        return ItemUtil
                .getWeapon("realknife", 1, getTextColor(),getTextColor(),
                        MODELS.REAL_KNIFE.getModel(getHolder()),8,2);
    }

    @Override
    public void doStop() {
        super.doStop();
        // Queued slashes are removed before the list is cleared, so no unlaunched Slash outlives
        // the power.
        slashes.forEach(Slash::remove);
        slashes.clear();
    }

    @Override
    public ItemStack getOffhandItem() {
        return null;
    }

    @Override
    public ItemStack getHelmet() {
        return null;
    }

    @EventHandler
    public void onClick(MagicMoveEvent event) {
        // The handler only acts while the power is active and only for this power's own holder, so
        // another player's right-click never adds slashes here.
        if (!isActive()) return;
        if (!event.getHolder().equals(getHolder())) return;

        if (event.getTrigger() == MagicMoveEvent.MagicTrigger.RIGHTCLICKAIR) {
            try {
                // The cap is 15 plus one per power boost. With 2 boosts the cap is 17, so 17
                // slashes can be queued and the 18th attempt throws.
                if (slashes.size() >= 15+getHolder().getPowerBoosts()) {
                    throw new PowerException(Component.translatable("gt.power.det.toomanyslashes").color(NamedTextColor.RED), this);
                }
                // Mana is consumed before the slash is created. If consumeMana throws, no slash is
                // added and the player only receives the feedback message.
                getHolder().getMagicBar().consumeMana(5);
                slashes.add(new Slash(getHolder()));
            } catch (FeedbackedException e) {
                getHolder().getPlayer().sendMessage(e.getFeedback());
            }
        }
    }

    private final SpecialHell specialHell = new SpecialHell(getHolder(), MagicMoveEvent.MagicTrigger.SHIFT_DROP);
    @Override
    public boolean onDrop(boolean isSneaking) {
        if (!isSneaking) {
            try {
                // Even with an empty queue, a plain drop still does something: it fires a single
                // one-off slash through SlashSummon.
                if (slashes.isEmpty()) {
                    new SlashSummon(getHolder(), MagicMoveEvent.MagicTrigger.DROP).usePower();
                } else {
                    // Launched slashes are dropped from the list, not removed. They keep moving,
                    // but they stop counting toward the cap and are no longer touched by doStop.
                    slashes.forEach(Slash::startMovement);
                    slashes.clear();
                }
            } catch (PowerException e) {
                getHolder().getPlayer().sendMessage(e.getFeedback());
            }
        } else {
            try {
                specialHell.usePower();
            } catch (PowerException e) {
                getHolder().getPlayer().sendMessage(e.getFeedback());
            }
        }
        // Returns true for both the sneaking and the non-sneaking branch.
        return true;
    }

    protected int getRawManaCost() {
        // Summoning the knife costs 25. Each queued slash is charged a separate 5 in onClick.
        return 25;
    }

    @Override
    protected int getManaCost() {
        return getRawManaCost();
    }
}
