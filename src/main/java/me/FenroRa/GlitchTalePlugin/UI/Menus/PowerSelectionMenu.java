/*
 * Shows a paged 54-slot menu in which a holder binds one of their powers to a single magic trigger
 * or clears that trigger. createMenu merges the powers the soul can unlock with those it already
 * has, lays out one page of 28 of them, and adds arrow buttons that each open a new menu instance
 * for the adjacent page. powerItem styles each power from its PowerMenuDisplay annotation, and
 * only unlocked powers receive a click action. Both assigning and clearing refuse to replace a
 * current power that is Rhabdophobiable and under rabdophobia.
 */
package me.FenroRa.GlitchTalePlugin.UI.Menus;

import java.util.ArrayList;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Rhabdophobiable;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerManager;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

public class PowerSelectionMenu extends AbstractMenu {

    private final Holder holder;
    private final MagicMoveEvent.MagicTrigger trigger;
    /**
     * Zero-based page index; page 0 shows no previous-page arrow.
     */
    private final int page;

    /**
     * Matches the grid of 7 columns by 4 rows filled in createMenu.
     */
    private final static int POWERS_PER_PAGE = 28;

    public PowerSelectionMenu(Holder holder, MagicMoveEvent.MagicTrigger trigger) {
        this(holder, trigger, 0);
    }

    public PowerSelectionMenu(Holder holder, MagicMoveEvent.MagicTrigger trigger, int page) {
        super(holder.getPlayer(), false);
        this.holder = holder;
        this.trigger = trigger;
        this.page = page;
        initializeMenu();
    }

    @Override
    protected Inventory createMenu() {
        Inventory inv = Bukkit.createInventory(null, 54, Component.translatable("gt.menu.powerselect.name"));
        generateSimpleBackground(inv, 9, 6, DEFAULT_COLOR);

        inv.setItem(getSlot(5,1), removePower());

        // unlocked holds the powers the soul can use now, allPowers everything listed; available
        // powers not already among the unlockable ones are appended so they still appear.
        List<Class<? extends AbstractPower>> unlocked = new ArrayList<>(PowerManager.getManager().getAvailablePowers(holder.getSoul()));
        List<Class<? extends AbstractPower>> allPowers = new ArrayList<>(PowerManager.getManager().getUnlockablePowers(holder.getSoul()));
        // When the unlockable list is empty, only the background and the remove button are shown,
        // even if unlocked is not.
        if (allPowers.isEmpty()) return inv;
        for (Class<? extends AbstractPower> p : unlocked) {
            if (!allPowers.contains(p)) allPowers.add(p);
        }
        // Indexing starts at this page's first power, e.g. page 1 begins at index 28; both loops
        // stop once every power has been placed.
        int n = page*POWERS_PER_PAGE;
        for (int y = 2; y < 6; y++) {
            for (int x = 2; x < 9; x++) {
                Class<? extends AbstractPower> power = allPowers.get(n);
                inv.setItem(getSlot(x,y), powerItem(power, unlocked.contains(power)));
                n++;
                if (allPowers.size() <= n) break;
            }
            if (allPowers.size() <= n) break;
        }

        // Index one past the last power on this page. With 30 powers, page 0 gives min(30, 28) =
        // 28 < 30 so a next arrow appears; page 1 gives min(30, 56) = 30, so none.
        int finalPower = Math.min(allPowers.size(), (page+1)*POWERS_PER_PAGE);
        if (finalPower < allPowers.size()) {
            // Raw slots 53 and 45 are the right and left ends of the bottom row, outside the power
            // grid.
            inv.setItem(53, nextPage());
        }
        if (page > 0) {
            inv.setItem(45, prevPage());
        }
        return inv;
    }

    private ItemStack removePower() {
        ItemStack i = new ItemStack(Material.BARRIER);
        ItemMeta meta = i.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.powerselect.removepower"));
        meta.setCustomModelData(1);
        i.setItemMeta(meta);

        getButtons().put(i, () -> {
            // A current power under rabdophobia cannot be removed: the player is told, the menu
            // closes and the binding stays.
            if (holder.getPower(trigger) != null) {
                AbstractPower currentPower = holder.getPower(trigger);
                if (currentPower instanceof Rhabdophobiable rhabdophobiable && rhabdophobiable.isUnderRabdophobia()) {
                    holder.getPlayer().sendMessage(Component.translatable("gt.powercancel.fail").color(NamedTextColor.RED));
                    stopMenu();
                    return;
                }
            }
            holder.setPower(trigger, null);
            stopMenu();
        });

        return i;
    }

    private ItemStack nextPage() {
        ItemStack i = new ItemStack(Material.ARROW);
        ItemMeta meta = i.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.powerselect.nextpage").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        i.setItemMeta(meta);

        getButtons().put(i, () -> {
            // Each page is a separate menu instance with its own button map, so this one is
            // stopped before the next is opened.
            stopMenu();
            new PowerSelectionMenu(holder, trigger, page+1);
        });

        return i;
    }
    private ItemStack prevPage() {
        ItemStack i = new ItemStack(Material.ARROW);
        ItemMeta meta = i.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.powerselect.prevpage").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        i.setItemMeta(meta);

        getButtons().put(i, () -> {
            stopMenu();
            new PowerSelectionMenu(holder, trigger, page-1);
        });

        return i;
    }

    private ItemStack powerItem(Class<? extends AbstractPower> power, boolean unlocked) {
        // Defaults are model data 5, the potion's details hidden and a white or black tint for
        // unlocked or locked; an annotation overrides the model data and the name.
        ItemStack i = new ItemStack(Material.LINGERING_POTION);
        PotionMeta meta = (PotionMeta) i.getItemMeta();
        meta.setCustomModelData(5);
        meta.addItemFlags(ItemFlag.HIDE_ITEM_SPECIFICS);
        meta.setColor(unlocked ? Color.WHITE : Color.BLACK);
        meta.displayName(Component.translatable(power.getSimpleName()).color(unlocked ? NamedTextColor.WHITE : NamedTextColor.DARK_GRAY).decoration(TextDecoration.ITALIC, false));
        PowerMenuDisplay annotation = power.getAnnotation(PowerMenuDisplay.class);
        if (annotation != null) {
            // The name takes the first listed trait's colour, the lore the second trait's, else
            // the first's; with no traits both use the annotation's colour values. For traits
            // {BRAVERY, JUSTICE} the name is in bravery's colour and the lore in justice's.
            TextColor nameColor = annotation.traits().length >= 1 ? annotation.traits()[0].getTextColor() : TextColor.color(annotation.nameColor());
            TextColor loreColor = annotation.traits().length >= 2 ? annotation.traits()[1].getTextColor() : annotation.traits().length == 1 ? annotation.traits()[0].getTextColor() : TextColor.color(annotation.loreColor());
            meta.displayName(Component.translatable("gt.menu.power." + power.getSimpleName().toLowerCase()+".name").color(unlocked ? nameColor : NamedTextColor.DARK_GRAY).decoration(TextDecoration.ITALIC, false));
            // Locked powers show a dark grey name with no lore.
            if (unlocked) {
                List<Component> lore = new ArrayList<>();
                // Lore keys run desc1 up to desc<loreLines>, so loreLines 0 adds no description
                // lines.
                for (int n = 1; n <= annotation.loreLines(); n++) {
                    lore.add(Component.translatable("gt.menu.power."+power.getSimpleName().toLowerCase()+".desc"+n).color(loreColor).decoration(TextDecoration.ITALIC, false));
                }
                if (annotation.manacost() > 0F) {
                    lore.add(Component.translatable("gt.menu.power.manacost").args(Component.text(annotation.manacost()).color(NamedTextColor.WHITE)).color(loreColor).decoration(TextDecoration.ITALIC, false));
                }
                meta.lore(lore);
            }

            meta.setCustomModelData(annotation.modeldata());
        }
        i.setItemMeta(meta);

        // Locked powers are registered with no action; unlocked ones bind the power class to the
        // trigger after the same rabdophobia check the remove button uses.
        getButtons().put(i, unlocked ? () -> {
            if (holder.getPower(trigger) != null) {
                AbstractPower currentPower = holder.getPower(trigger);
                if (currentPower instanceof Rhabdophobiable rhabdophobiable && rhabdophobiable.isUnderRabdophobia()) {
                    holder.getPlayer().sendMessage(Component.translatable("gt.powercancel.fail").color(NamedTextColor.RED));
                    stopMenu();
                    return;
                }
            }
            holder.setPower(trigger, power);
            stopMenu();
        } : null);
        return i;
    }
}
