/*
 * Builds the chest menu in which a holder picks the trait of their next human soul, with the
 * offered buttons depending on the configured next-life mode. Each builder method creates an item,
 * registers its click action in getButtons() keyed by that item, and returns it for createMenu to
 * place. Trait and random buttons share one click flow: checkConsumeArnicite may take a
 * determination Arnicite heart, then a new soul is set on the holder, its creation message is
 * broadcast to the whole server and the menu closes. The dual-trait button instead closes this
 * menu and opens SoulMixerMenu.
 */
package me.FenroRa.GlitchTalePlugin.UI.Menus;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import java.util.UUID;

import me.FenroRa.GlitchTalePlugin.ConfigController;
import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.ArniciteHeart;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class NextLifeMenu extends AbstractMenu {

    private final Holder holder;
    private final ConfigController config;
    private final ConfigController.NextLifeMode mode;

    /**
     * All fields are assigned before initializeMenu runs, because createMenu and the button
     * builders read holder, config and mode.
     */
    public NextLifeMenu(Holder holder) {
        super(holder.getPlayer(), false);
        this.holder = holder;
        config = GlitchTalePlugin.getInstance().getConfigController();
        mode = config.getNextLifeMode();
        initializeMenu();
    }

    @Override
    protected Inventory createMenu() {
        Inventory inv = Bukkit.createInventory(null,
                27,
                Component.translatable("gt.menu.nextlife.name"));
        generateSimpleBackground(inv, 9, 3, DEFAULT_COLOR);

        // The random button is placed in every mode; in RANDOM mode it is the only choice, since
        // the trait row needs a non-RANDOM mode and the third-row buttons need FULL.
        inv.setItem(getSlot(5,1), setRandomButton());
        if (mode != ConfigController.NextLifeMode.RANDOM) {
            //Second row, all but determination
            inv.setItem(getSlot(2,2), setTraitButton(Trait.TRAITLESS));
            inv.setItem(getSlot(3,2), setTraitButton(Trait.BRAVERY));
            inv.setItem(getSlot(4,2), setTraitButton(Trait.JUSTICE));
            inv.setItem(getSlot(5,2), setTraitButton(Trait.KINDNESS));
            inv.setItem(getSlot(6,2), setTraitButton(Trait.PATIENCE));
            inv.setItem(getSlot(7,2), setTraitButton(Trait.INTEGRITY));
            inv.setItem(getSlot(8,2), setTraitButton(Trait.PERSEVERANCE));
        }
        // Determination and the dual-trait mixer appear only in FULL mode, and each only while the
        // config still allows another soul of that kind.
        if (mode == ConfigController.NextLifeMode.FULL && config.allowsAnotherDeterminationSoul()) {
            inv.setItem(getSlot(6,3), setTraitButton(Trait.DETERMINATION));
        }
        if (mode == ConfigController.NextLifeMode.FULL && config.allowsAnotherDualTrait()) {
            inv.setItem(getSlot(4,3), getSoulMixButton());
        }
        return inv;
    }

    /**
     * With next-life memory off every trait is offered; with it on, a trait is offered only if the
     * holder has registered it (never enough for determination) or has registered all traits. For
     * example, with memory on and only BRAVERY registered, BRAVERY gets a working button, JUSTICE
     * gets a barrier and DETERMINATION gets nothing.
     */
    private ItemStack setTraitButton(Trait trait) {
        boolean canDisplayButton = !config.getNextLifeMemory()
                || holder.hasRegisteredTrait(trait) && trait != Trait.DETERMINATION
                || holder.hasRegisteredAllTraits();

        if (!canDisplayButton) {
            // Determination returns null so no blocked button is placed for it; other traits get a
            // barrier named in the traitless colour.
            return trait == Trait.DETERMINATION ? null : getInvalidButton(Component.translatable(trait.name()).color(Trait.TRAITLESS.getTextColor()));
        }
        ItemStack itemStack = new ItemStack(Material.COPPER_INGOT);
        ItemMeta meta = itemStack.getItemMeta();
        // TRAITLESS uses model data 8 instead of its own modelNumber.
        meta.setCustomModelData(trait == Trait.TRAITLESS ? 8 : trait.modelNumber());
        meta.displayName(Component.translatable(trait.name()).color(trait.getTextColor()));
        itemStack.setItemMeta(meta);

        getButtons().put(itemStack, () -> {
            // If the Arnicite requirement is not met, the holder keeps their soul and the menu
            // stays open so another choice can be made.
            if (!checkConsumeArnicite()) {
                holder.getPlayer().sendMessage(Component.translatable("gt.menu.dualtrait.fail2").color(NamedTextColor.RED));
                return;
            }
            holder.setNewSoul(HumanSoul.generateHumanSoul(trait, null));
            Bukkit.broadcast(holder.getSoul().getCreationMessage());
            stopMenu();
        });
        return itemStack;
    }

    private ItemStack getInvalidButton(Component name) {
        ItemStack itemStack = new ItemStack(Material.BARRIER);
        ItemMeta meta = itemStack.getItemMeta();
        meta.displayName(name);
        itemStack.setItemMeta(meta);

        // The barrier is registered with no action, so clicking it changes nothing.
        getButtons().put(itemStack, null);
        return itemStack;
    }

    private ItemStack setRandomButton() {
        // The fixed profile and texture property give this head a set skin, independent of any
        // online player.
        PlayerProfile skin = Bukkit.createProfile(UUID.fromString("68f1f9f1-0c2b-4d1f-9456-0cd302577b29"),"skin9f9749d0");
        skin.setProperty(new ProfileProperty("textures", "eyJ0aW1lc3RhbXAiOjE1NDMxOTMwMzkxOTksInByb2ZpbGVJZCI6IjkxZjA0ZmU5MGYzNjQzYjU4ZjIwZTMzNzVmODZkMzllIiwicHJvZmlsZU5hbWUiOiJTdG9ybVN0b3JteSIsInNpZ25hdHVyZVJlcXVpcmVkIjp0cnVlLCJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmY0YzE2NjhhZThmMjZjZDY1Y2NhNmRlMzI0Y2NiOGY0ODIxOWFlZWQyNmMxMDdiOGZhYzRhNTUzMTk0NzkyMCJ9fX0=", "ZRWDQIoK+KRzNgFpwFh7OtVqbKogGIPS/pLBNzVykgy9RBWfhYcCRS9u6xHanUmjo9GO0XTkCE24wIuemf6o+Y/xBDfwEkX9/pQWUxJ/+3votKJe+ZhWx831jXrY3Tf9JN6ztZpa6o0WRA/ka44Zc8Sh0bx/NBPn4QITADTKN3Aama2QPMWkhqtXJwJy1JYgNHAog7biKKSsXxszHE0Wqh61OGD15v/zb604YwplQIYdDWt6TEc9pvcnV+DIk3DNXWxDRDH/kBGxgK8a7HloEbNaCreauqkX5W0my6vnmqOCaVmU3JGnJ/m63CYFy8TRvYIz4k0o0DNY6wO3LmkUgXPvtku2z0NdzxpxvIGWdfG5ROb2s5iShVoNAE1LpXykkLH8wwbQksnGdq+CjTULH6c43xLz9datCROIvAqWMyA9sQt19YWsoRwtqu4UuTEla8hIZ8Gc3ygHdOYIOwXU8Vr7pRb8UJ57jPyanzdT3EDY8ZzbmD3ZTFDjDDHBDxM3ni7PuP6tmpYPR7rt3hqVvlkLNv3Jo6WWauTJhL2l3oK/o4KrI/XekF+vadQly5Ip53bJbvxwxnbNHOJPiOjJ1YNWjYGl3qA3Ra0JGYBqp1ln//1bbtzrOuXgAsENYJBvEVBcDFpIKJzMmmt6Y/U9F2p6/mTfP/EmNpoYus2KCuU="));
        ItemStack itemStack = new ItemStack(Material.PLAYER_HEAD);
        var meta = (SkullMeta) itemStack.getItemMeta();
        meta.setPlayerProfile(skin);
        meta.displayName(Component.translatable("gt.menu.nextlife.random").color(NamedTextColor.YELLOW));
        itemStack.setItemMeta(meta);

        getButtons().put(itemStack, () -> {
            if (!checkConsumeArnicite()) {
                holder.getPlayer().sendMessage(Component.translatable("gt.menu.dualtrait.fail2").color(NamedTextColor.RED));
                return;
            }
            // While some traits are still unregistered and reset pseudorandomness is enabled, the
            // new soul is drawn with the holder's used traits passed in; otherwise a fully random
            // human soul is generated.
            if (!holder.hasRegisteredAllTraits() && config.getResetPseudorandomness()) {
                holder.setNewSoul(HumanSoul.generatePseudoRandomHumanSoul(holder.getUsedTraits()));
            } else {
                holder.setNewSoul(HumanSoul.generateHumanSoul());
            }

            Bukkit.broadcast(holder.getSoul().getCreationMessage());
            stopMenu();
        });
        return itemStack;
    }

    private boolean checkConsumeArnicite() {
        // The OR short-circuits: when the requirement is off, nothing is consumed and the check
        // passes; when it is on, it passes only if one determination Arnicite heart could be taken
        // from the player.
        return !config.getResetArniciteRequirement()
                || ItemUtil.consumeItem(holder.getPlayer(), ArniciteHeart.getArniciteHeart(Trait.DETERMINATION), 1);
    }

    private ItemStack getSoulMixButton() {
        // Returns null until the holder has registered all traits, so no mixer button is placed
        // before then.
        if (!holder.hasRegisteredAllTraits()) return null;
        ItemStack itemStack = new ItemStack(Material.COPPER_INGOT);
        ItemMeta meta = itemStack.getItemMeta();
        meta.displayName(Component.translatable("gt.menu.nextlife.dualtrait").color(NamedTextColor.YELLOW));
        meta.setCustomModelData(9);
        itemStack.setItemMeta(meta);

        getButtons().put(itemStack, () -> {
            // This menu is stopped before the mixer menu is created, so the two are never active
            // together.
            stopMenu();
            new SoulMixerMenu(holder);
        });
        return itemStack;
    }
}
