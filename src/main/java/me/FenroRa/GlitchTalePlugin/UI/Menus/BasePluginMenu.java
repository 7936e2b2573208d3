/*
 * Main menu for a Holder: three rows on the default background, holding a power-mode toggle, soul
 * description, next-life, help and customization buttons, a management button for BeteNoireSoul
 * holders only, and one button per magic trigger in the middle row. Each builder creates an item,
 * registers its action in the inherited button map and returns the item for createMenu to place.
 * Every action calls stopMenu before doing anything else.
 */
package me.FenroRa.GlitchTalePlugin.UI.Menus;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.ConfigController;
import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;
import me.FenroRa.GlitchTalePlugin.UI.Commands.NextLifeCommand;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;

public class BasePluginMenu extends AbstractMenu {

    private final Holder holder;

    public BasePluginMenu(Holder holder) {
        // Super must not initialize, because createMenu reads holder and holder is only assigned
        // after the super call returns.
        super(holder.getPlayer(), false);
        this.holder = holder;
        initializeMenu();
    }

    @Override
    protected Inventory createMenu() {

        Inventory inv = Bukkit.createInventory(null, 27, Component.translatable("gt.menu.basemenu.name"));
        // The background is laid first so the buttons below replace single background slots. The
        // replaced background items keep their null-action entries in the map.
        generateSimpleBackground(inv, 9, 3, DEFAULT_COLOR);

        inv.setItem(0, getPowerSwitch());
        inv.setItem(4, getSoulDescButton());
        inv.setItem(8, getNextLifeButton());
        // Only a BeteNoireSoul holder gets this button in slot 18; for any other soul the
        // bottom-left corner piece stays.
        if (holder.getSoul() instanceof BeteNoireSoul beteNoireSoul) {
            inv.setItem(getSlot(1,3), getKumuManageButton(beteNoireSoul));
        }
        inv.setItem(getSlot(5,3), getHelpButton());
        inv.setItem(getSlot(9,3), getCustomizationButton());
        // Row 2, columns 2 to 8, maps to slots 10 to 16. The last argument is each item's custom
        // model data, which together with the names keeps the seven iron nuggets unequal as map
        // keys.
        inv.setItem(getSlot(2,2), triggerButton(MagicMoveEvent.MagicTrigger.LEFTCLICKAIR, "gt.trigger.leftclick", 9));
        inv.setItem(getSlot(3,2), triggerButton(MagicMoveEvent.MagicTrigger.SHIFT_LEFTCLICKAIR, "gt.trigger.shiftleftclick", 10));
        inv.setItem(getSlot(4,2), triggerButton(MagicMoveEvent.MagicTrigger.JUMPSHIFT, "gt.trigger.jumpshift", 7));
        inv.setItem(getSlot(5,2), triggerButton(MagicMoveEvent.MagicTrigger.SHIFT_PRESSF, "gt.trigger.shiftf", 6));
        inv.setItem(getSlot(6,2), triggerButton(MagicMoveEvent.MagicTrigger.RIGHTCLICKBLOCK, "gt.trigger.rightclickblock", 11));
        inv.setItem(getSlot(7,2), triggerButton(MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKBLOCK, "gt.trigger.shiftrightclickblock", 12));
        inv.setItem(getSlot(8,2), triggerButton(MagicMoveEvent.MagicTrigger.PRESSF, "gt.trigger.f", 5));

        return inv;
    }

    private ItemStack getCustomizationButton() {
        ItemStack item = new ItemStack(Material.TIPPED_ARROW);
        PotionMeta meta = (PotionMeta) item.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.customization.button").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.setCustomModelData(67);
        meta.setColor(Color.GRAY);
        meta.addItemFlags(ItemFlag.HIDE_ITEM_SPECIFICS);
        item.setItemMeta(meta);
        // stopMenu runs first so that closing this inventory cannot close the next menu opened for
        // the same player.
        getButtons().put(item, () -> {
            stopMenu();
            new CustomizationMenu(holder);
        });
        return item;
    }

    private ItemStack getPowerSwitch() {
        // Material and label show the state at build time: in power mode the item is a redstone
        // block labelled with the disable key.
        ItemStack item = new ItemStack(holder.isInPowerMode() ? Material.REDSTONE_BLOCK : Material.EMERALD_BLOCK);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.magicmode." + (holder.isInPowerMode() ? "disable" : "enable")).color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.setCustomModelData(1);
        item.setItemMeta(meta);
        getButtons().put(item, () -> {
            stopMenu();
            // The message is picked after the toggle, so it reports the new state, e.g. leaving
            // power mode sends the disable message.
            holder.setInPowerMode(!holder.isInPowerMode());
            holder.getPlayer().sendMessage(Component.translatable(holder.isInPowerMode() ? "gt.magicmode.enable" : "gt.magicmode.disable").color(NamedTextColor.GREEN));
        });
        return item;
    }

    private ItemStack getNextLifeButton() {
        ItemStack item = new ItemStack(Material.GOLD_NUGGET);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.nextlife").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.setCustomModelData(1);
        item.setItemMeta(meta);
        getButtons().put(item, () -> {
            stopMenu();
            // When config disables next life the player gets a red message and no menu. Otherwise
            // NextLifeMenu opens only if checkOrSend returns true.
            if (GlitchTalePlugin.getInstance().getConfigController().getNextLifeMode() == ConfigController.NextLifeMode.DISABLED) {
                holder.getPlayer().sendMessage(Component.translatable("gt.nextlife.disabled").color(NamedTextColor.RED));
                return;
            }
            if (NextLifeCommand.checkOrSend(holder)) {
                new NextLifeMenu(holder);
            }
        });
        return item;
    }

    private ItemStack getHelpButton() {
        ItemStack item = new ItemStack(Material.GOLD_NUGGET);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.helpbutton").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        // Model data 2 keeps this item unequal to the next-life button, which uses the same
        // material with model data 1, so each keeps its own action.
        meta.setCustomModelData(2);
        item.setItemMeta(meta);
        getButtons().put(item, () -> {
            stopMenu();
            // The translated message receives two clickable link components as arguments, each
            // with its own hover hint.
            holder.getPlayer().sendMessage(Component.translatable("gt.ui.wikidischelp").color(NamedTextColor.AQUA).args(
                Component.translatable("gt.ui.wikiname").color(NamedTextColor.GREEN).decoration(TextDecoration.UNDERLINED, true).clickEvent(ClickEvent.clickEvent(ClickEvent.Action.OPEN_URL,"https://wiki.example/wiki/Main_Page")).hoverEvent(HoverEvent.hoverEvent(HoverEvent.Action.SHOW_TEXT, Component.translatable("gt.ui.wikihint").color(NamedTextColor.GREEN))),
                Component.translatable("gt.ui.discordname").color(NamedTextColor.DARK_PURPLE).decoration(TextDecoration.UNDERLINED, true).clickEvent(ClickEvent.clickEvent(ClickEvent.Action.OPEN_URL,"https://chat.example/invite/example")).hoverEvent(HoverEvent.hoverEvent(HoverEvent.Action.SHOW_TEXT, Component.translatable("gt.ui.discordhint").color(NamedTextColor.DARK_PURPLE)))
            ));
        });
        return item;
    }

    private ItemStack getKumuManageButton(BeteNoireSoul beteSoul) {
        ItemStack item = new ItemStack(Material.LINGERING_POTION);
        PotionMeta meta = (PotionMeta) item.getItemMeta();
        meta.setColor(Color.WHITE);
        meta.addItemFlags(ItemFlag.HIDE_ITEM_SPECIFICS);
        meta.displayName(Component.translatable("gt.menu.power.kumuaccess.name").color(BeteNoireSoul.getKumuTextColor()).decoration(TextDecoration.ITALIC, false));
        meta.setCustomModelData(76);
        item.setItemMeta(meta);
        getButtons().put(item, () -> {
            stopMenu();
            // The management menu receives the soul captured when this button was built, not the
            // holder.
            new KumuManageMenu(beteSoul);
        });
        return item;
    }

    private ItemStack getSoulDescButton() {
        ItemStack item;
        // A traitless human soul shows a fixed copper ingot. Any other soul's model item is cloned
        // so that renaming it below does not change the soul's own model.
        if (holder.getSoul() instanceof HumanSoul humanSoul && humanSoul.hasTrait(Trait.TRAITLESS)) {
            item = EntityUtil.getItemWithModelData(Material.COPPER_INGOT, 8);
        } else {
            item = holder.getSoul().getModel().clone();
        }
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.souldescription").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        item.setItemMeta(meta);
        getButtons().put(item, () -> {
            stopMenu();
            holder.getPlayer().sendMessage(holder.getSoul().getSoulDescription());
        });
        return item;
    }

    private ItemStack triggerButton(MagicMoveEvent.MagicTrigger trigger, String combo, int modeldata) {
        ItemStack item = new ItemStack(Material.IRON_NUGGET);
        ItemMeta meta = item.getItemMeta();
        // The combo key fills the translated name. The lore names the power bound to this trigger,
        // or uses the no-power key when holder.getPower returns null.
        meta.displayName(Component.translatable("gt.menu.triggerselect.name").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false).args(Component.translatable(combo)));
        meta.setCustomModelData(modeldata);
        meta.lore(List.of(
                Component.translatable("gt.menu.triggerselect.desc").decoration(TextDecoration.ITALIC, false).color(NamedTextColor.GRAY).args(Component.translatable(holder.getPower(trigger) == null ? "gt.menu.triggerselect.desc.nopower" : holder.getPower(trigger).getPowerName()))
        ));
        item.setItemMeta(meta);
        getButtons().put(item, () -> {
            stopMenu();
            new PowerSelectionMenu(holder, trigger);
        });
        return item;
    }

}
