/*
 * Builds a three-row chest menu where the holder's player picks which magic trigger to configure.
 * The top and bottom rows are glass-pane filler, and the middle row holds seven trigger buttons.
 * Each button's lore shows the power currently bound to that trigger, or a no-power text when none
 * is bound. Every button is registered in the inherited button map with an action that closes this
 * menu and opens a PowerSelectionMenu for the chosen trigger.
 */
package me.FenroRa.GlitchTalePlugin.UI.Menus;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TriggerSelectionMenu extends AbstractMenu{
    private final Holder holder;
    public TriggerSelectionMenu(Holder holder) {
        super(holder.getPlayer(), false);
        this.holder = holder;
        // The holder must be assigned before this call, because createMenu builds buttons that
        // read it.
        initializeMenu();
    }

    @Override
    protected Inventory createMenu() {
        Inventory inv = Bukkit.createInventory(null, 9*3, Component.translatable("gt.menu.triggerselect.name"));

        // Fills slots 0 to 8 and 18 to 26 with black panes, leaving slots 9 to 17 for the buttons.
        for(int slot = 0; slot < 9; slot++){
            inv.setItem(slot, blackSpace());
            inv.setItem(slot+18, blackSpace());
        }
        // These four red panes overwrite black ones already placed in the border rows.
        inv.setItem(0, redSpace());
        inv.setItem(8, redSpace());
        inv.setItem(getSlot(1,3), redSpace());
        inv.setItem(getSlot(9,3), redSpace());
        // Each call builds a new stack, so these entries can only match clicked panes by item
        // equality, not identity. Their action is null, unlike trigger buttons.
        getButtons().put(redSpace(), null);
        getButtons().put(blackSpace(), null);

        //left-click air
        inv.setItem(getSlot(2,2), triggerButton(MagicMoveEvent.MagicTrigger.LEFTCLICKAIR, "gt.trigger.leftclick", 9));

        //shift-left click air
        inv.setItem(getSlot(3,2), triggerButton(MagicMoveEvent.MagicTrigger.SHIFT_LEFTCLICKAIR, "gt.trigger.shiftleftclick", 10));

        //jump and shift
        inv.setItem(getSlot(4,2), triggerButton(MagicMoveEvent.MagicTrigger.JUMPSHIFT, "gt.trigger.jumpshift", 7));

        //shift + f
        inv.setItem(getSlot(5,2), triggerButton(MagicMoveEvent.MagicTrigger.SHIFT_PRESSF, "gt.trigger.shiftf", 6));

        //right click block
        inv.setItem(getSlot(6,2), triggerButton(MagicMoveEvent.MagicTrigger.RIGHTCLICKBLOCK, "gt.trigger.rightclickblock", 11));

        //shift + right click block
        inv.setItem(getSlot(7,2), triggerButton(MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKBLOCK, "gt.trigger.shiftrightclickblock", 12));

        //f
        inv.setItem(getSlot(8,2), triggerButton(MagicMoveEvent.MagicTrigger.PRESSF, "gt.trigger.f", 5));

        return inv;
    }

    private ItemStack blackSpace(){
        ItemStack item = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(" "));
        meta.setCustomModelData(1);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack redSpace(){
        ItemStack item = new ItemStack(Material.RED_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text(" "));
        meta.setCustomModelData(1);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * The trigger becomes the button's click target, combo is the translation key filled into the
     * title, and modeldata picks the item's custom model.
     */
    private ItemStack triggerButton(MagicMoveEvent.MagicTrigger trigger, String combo, int modeldata){
        ItemStack item = new ItemStack(Material.IRON_NUGGET);
        ItemMeta meta = item.getItemMeta();

        meta.displayName(Component.translatable("gt.menu.triggerselect.name").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false).args(
                Component.translatable(combo)
        ));
        meta.setCustomModelData(modeldata);
        meta.lore(List.of(
                Component.translatable("gt.menu.triggerselect.desc").decoration(TextDecoration.ITALIC, false).color(NamedTextColor.GRAY).args(
                        Component.translatable(holder.getPower(trigger) == null ? "gt.menu.triggerselect.desc.nopower" : holder.getPower(trigger).getPowerName())
                )
        ));

        item.setItemMeta(meta);

        // stopMenu runs before the next menu is created, so the player moves from this menu
        // straight into power selection.
        getButtons().put(item, () -> {
            stopMenu();
            new PowerSelectionMenu(holder, trigger);
        });
        return item;
    }
}
