/*
 * Keeps one shared list of Device instances and routes Bukkit events to the device that matches an
 * item. The first call to getManager builds the instance, whose constructor registers this class
 * and an ItemDeprecator as listeners, fills the list, then re-registers crafting recipes from it.
 * Every lookup walks the list in insertion order and stops at the first device whose isDevice (or
 * isDeprecatedForm) accepts the item, so list order decides ties. The handlers dispatch magic
 * moves and drops to the matched device, block clicks on custom-model leather horse armor in horse
 * inventories, and restore the meta of protected device items.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems;

import java.util.ArrayList;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.AntiMagicGun;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.ArniciteKnife;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.DomeDevice;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.HateVial;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.HealingDevice;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.JusticeGun;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.Arnicite;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.ArniciteBoots;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.ArniciteChestplate;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.ArniciteHeart;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.ArniciteHelmet;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.ArniciteLeggings;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.ArniciteSword;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.ChargedArnicite;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.ChargedArniciteHeart;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite.ChargedRudalite;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite.Rudalite;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite.RudaliteBoots;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite.RudaliteChestplate;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite.RudaliteHelmet;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite.RudaliteLeggings;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Rudalite.RudaliteSword;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.PerseveranceBlaster;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Rechargable;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells.ArmorTransmissionRune;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells.BeteNoireSpellBook;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells.ForbiddenRune;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells.ForgottenRune;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells.InversionSpellBook;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells.MeleeTransmissionRune;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells.RangedTransmissionRune;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Spells.ToolTransmissionRune;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.TeleporterDevice;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.DeviceException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.HorseInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.persistence.PersistentDataType;

public class DeviceManager implements Listener {
    /**
     * Boolean flag in an item's persistent data; onInventoryClick restores the meta only for items
     * where this is present and true.
     */
    public static final NamespacedKey ITEM_PROTECTION = new NamespacedKey(GlitchTalePlugin.getInstance(), "protected_item");

    /**
     * Search order for getLinkedDevice, getDeprecatedForm and onMagicMove: the first device that
     * accepts an item wins.
     */
    private final List<Device> devices = new ArrayList<>();
    private final GlitchTalePlugin plugin = GlitchTalePlugin.getInstance();

    private static DeviceManager manager;
    /**
     * The first call has side effects: it registers listeners and recipes through the constructor,
     * so it should run once during plugin setup.
     */
    public static DeviceManager getManager() {
        if(manager == null) manager = new DeviceManager();
        return manager;
    }

    private DeviceManager() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
        Bukkit.getPluginManager().registerEvents(new ItemDeprecator(), plugin);
        // registerDevices must run before createRecipes, which reads the list and does nothing
        // when it is empty.
        registerDevices();
        createRecipes();
    }

    private void registerDevices() {
        devices.add(new HealingDevice());
        devices.add(new DomeDevice());
        devices.add(new TeleporterDevice());

        devices.add(new JusticeGun());
        devices.add(new PerseveranceBlaster());

        devices.add(new AntiMagicGun());
        devices.add(new HateVial());

        devices.add(new Rudalite());
        devices.add(new RudaliteBoots());
        devices.add(new RudaliteLeggings());
        devices.add(new RudaliteChestplate());
        devices.add(new RudaliteHelmet());
        devices.add(new RudaliteSword());

        devices.add(new ArniciteBoots());
        devices.add(new ArniciteChestplate());
        devices.add(new ArniciteLeggings());
        devices.add(new ArniciteHelmet());
        devices.add(new ArniciteSword());

        devices.add(new BeteNoireSpellBook());

        devices.add(new Arnicite());
        devices.add(new ArniciteHeart());

        devices.add(new ArniciteKnife());

        // Adds a charged arnicite and a charged arnicite heart for every base trait except
        // TRAITLESS, plus a charged rudalite for the inverted trait when inversion yields a
        // different trait; a trait that inverts to itself gets no rudalite.
        for(Trait trait : Trait.getBaseTraits()) {
            if (trait != Trait.TRAITLESS) {
                devices.add(new ChargedArnicite(trait));
                devices.add(new ChargedArniciteHeart(trait));
                if (trait.getInvertedTrait() != trait)
                    devices.add(new ChargedRudalite(trait.getInvertedTrait()));
            }
        }

        devices.add(new ForbiddenRune());
        devices.add(new ForgottenRune());
        devices.add(new InversionSpellBook());
        devices.add(new ToolTransmissionRune());
        devices.add(new RangedTransmissionRune());
        devices.add(new MeleeTransmissionRune());
        devices.add(new ArmorTransmissionRune());


    }

    // Remove the previous recipe, re-add it, plus add the recharge recipe.
    private void createRecipes() {
        // Two passes: all existing keyed recipes are removed first, then every recipe is added, so
        // an add never meets a recipe already registered under the same key. Recipes that are not
        // Keyed cannot be looked up by key and are not removed.
        if (devices.isEmpty()) return;

        devices.forEach(d -> {
            if(d.getRecipe() != null) {
                Recipe recipe = d.getRecipe();
                if(recipe instanceof Keyed keyed)
                    plugin.getServer().removeRecipe(keyed.getKey());
            }
            // Rechargeable devices also carry a second recipe, which goes through the same
            // remove-then-add cycle.
            if(d instanceof Rechargable rechargable) {
                Recipe rechargeRecipe = rechargable.getRechargeRecipe();
                if (rechargeRecipe instanceof Keyed keyed)
                    plugin.getServer().removeRecipe(keyed.getKey());
            }
        });

        devices.forEach(device -> {
            // A null recipe means the device has no crafting recipe and nothing is added for it.
            if(device.getRecipe() != null) plugin.getServer().addRecipe(device.getRecipe());
            if(device instanceof Rechargable rechargable)
                plugin.getServer().addRecipe(rechargable.getRechargeRecipe());
        });
    }


    /**
     * Returns the first device whose isDevice accepts the stack, which compares material and
     * device_type case-insensitively and ignores name and lore; null if none match, including for
     * a null stack.
     */
    public Device getLinkedDevice(ItemStack itemStack) {
        for(Device device : devices) {
            if(device.isDevice(itemStack)) return device;
        }
        return null;
    }

    /**
     * Only devices implementing HasDeprecatedForm are asked; the first one that recognises the
     * stack as its older form is returned, otherwise null.
     */
    public Device getDeprecatedForm(ItemStack itemStack) {
        for(Device device : devices) {
            if(!(device instanceof HasDeprecatedForm)) continue;
            HasDeprecatedForm hasDeprecatedForm = (HasDeprecatedForm) device;
            if(hasDeprecatedForm.isDeprecatedForm(itemStack)) return device;
        }
        return null;
    }

    @EventHandler
    public void onMagicMove(MagicMoveEvent event) {
        if(devices.isEmpty()) return;

        // Drop triggers are skipped because the same drop arrives as a PlayerDropItemEvent and is
        // handled by onDrop.
        if(event.getTrigger() == MagicMoveEvent.MagicTrigger.SHIFT_DROP
            || event.getTrigger() == MagicMoveEvent.MagicTrigger.DROP) return; // Handled in onDrop

        for (Device device : devices) {
            // Matches against the main-hand item of the holder's player, not the off hand.
            if(device.isDevice(event.getHolder().getPlayer().getEquipment().getItemInMainHand())) {
                try {
                    device.onDeviceUse(event);
                } catch (DeviceException e) {
                    // A DeviceException ends the use and its feedback goes to the player instead
                    // of propagating.
                    event.getHolder().getPlayer().sendMessage(e.getFeedback());
                }
                // Returning after the first match means at most one device handles a given move.
                return;
            }
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        if(devices.isEmpty()) return;

        Device device = getLinkedDevice(event.getItemDrop().getItemStack());
        if (device == null) return;

        if(!device.isDevice(event.getItemDrop().getItemStack())) return; // Make sure it's an actual device

        try {
            // The device's return value decides cancellation; true keeps the item with the player.
            // The sneaking state is passed as the shift flag.
            event.setCancelled(device.onDeviceDrop(HolderManager.getManager().getHolder(event.getPlayer()),
                    event.getPlayer().isSneaking(), event.getItemDrop()));
        } catch (DeviceException e) {
            event.getPlayer().sendMessage(e.getFeedback());
            // A failed drop is always cancelled, so the item stays in the inventory after the
            // error is shown.
            event.setCancelled(true);
        }
    }

    /**
     * Cancels clicks on leather horse armor with nonzero custom model data while a horse inventory
     * is open; it inspects the clicked slot's item, not the cursor.
     */
    @EventHandler
    public void onHorseArmorUse(InventoryClickEvent event) {
        ItemStack itemStack = event.getCurrentItem();
        if (itemStack == null) return;

        if (itemStack.getType() != Material.LEATHER_HORSE_ARMOR) return;

        if (!itemStack.hasItemMeta()) return;

        if (!itemStack.getItemMeta().hasCustomModelData()) return;

        // Custom model data 0 counts as plain armor and is let through.
        if (itemStack.getItemMeta().getCustomModelData() == 0) return;

        if (!(event.getView().getTopInventory() instanceof HorseInventory)) return;

        event.setCancelled(true);
    }

    // Prevents losing important metadata about a Device in renaming or creative inventory interactions.
    // A protected item that no longer matches its device's item gets the device item's meta back.
    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryClick(InventoryClickEvent event) {
        // HIGH priority runs after ItemDeprecator's LOW handler for the same click, so deprecated
        // forms are already converted when this check runs.
        ItemStack itemStack = event.getCurrentItem();
        if(itemStack == null) return;

        if(!itemStack.hasItemMeta()) return;

        Boolean isProtected = itemStack.getItemMeta().getPersistentDataContainer()
                .get(ITEM_PROTECTION, PersistentDataType.BOOLEAN);

        // A missing key gives null; both null and false leave the item alone.
        if(isProtected == null || !isProtected) return;

        Device device = getLinkedDevice(itemStack);
        if(device == null) return;

        // isSimilar ignores stack amount, so a stack of unaltered device items passes unchanged.
        if(device.getItem().isSimilar(itemStack)) return;

        // Replaces the whole meta with the device's canonical meta, discarding any rename; the
        // click itself is not cancelled.
        itemStack.setItemMeta(device.getItem().getItemMeta());
        event.getWhoClicked().sendMessage(Component.translatable("gt.device.notrename"
        ).color(NamedTextColor.RED));
    }

}
