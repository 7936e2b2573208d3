/*
 * Implements a rechargeable knife whose whole state lives in the item's persistent data: a use
 * counter for every base trait except TRAITLESS, the selected trait, and a cycling index.
 * Right-click refills one trait's counter to the maximum, paid for by a charged heart in the off
 * hand or by 100 mana from a human soul. Shift-right-click returns the knife to the uncharged
 * state without clearing any counter. Shift-drop cycles through traits that still have uses and
 * restyles the item for the chosen one. A plain drop spends one use of the selected trait to fire
 * its power, refreshes the counter line and reverts to uncharged when the count reaches zero.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices;

import java.util.ArrayList;
import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Device;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.DeviceManager;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.ArniciteHeart;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.ChargedArniciteHeart;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.DeviceException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Abstract.Objects.EnergyBeam;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Device.ArniciteKnife.Objects.AntihealSlash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Device.ArniciteKnife.Objects.DeterminationSlash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Device.ArniciteKnife.Objects.GrabbingString;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Device.ArniciteKnife.Objects.HomingSlash;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Device.ArniciteKnife.Objects.KindnessBarrier;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ScopedComponent;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ArniciteKnife extends Device
{
    /**
     * Leather dye used while no trait is selected; a charged knife is dyed in the selected trait's
     * own colour instead.
     */
    private static final int UNCHARGED_COLOR = 0xBFBFBF;
    /**
     * Uses granted per trait by one charge; charging sets the counter straight to this value
     * rather than adding to it, and the lore shows counts against it, as in 7/10.
     */
    private static final int MAX_CHARGE = 10;
    public ArniciteKnife() { }
    /**
     * Shapeless recipe that takes one heart for each of the seven named traits, one built from a
     * null trait, and a stick; the result is a fresh uncharged knife from getItem.
     */
    @Override
    public Recipe getRecipe()
    {
        ShapelessRecipe recipe = new ShapelessRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(), "arnicite_knife"),
                getItem());
        recipe.addIngredient(ArniciteHeart.getArniciteHeart(Trait.DETERMINATION)).addIngredient(ArniciteHeart.getArniciteHeart(Trait.BRAVERY))
                .addIngredient(ArniciteHeart.getArniciteHeart(Trait.JUSTICE)).addIngredient(ArniciteHeart.getArniciteHeart(Trait.KINDNESS))
                .addIngredient(ArniciteHeart.getArniciteHeart(Trait.PATIENCE)).addIngredient(ArniciteHeart.getArniciteHeart(Trait.INTEGRITY))
                .addIngredient(ArniciteHeart.getArniciteHeart(Trait.PERSEVERANCE)).addIngredient(ArniciteHeart.getArniciteHeart(null))
                .addIngredient(Material.STICK);
        return recipe;
    }
    /**
     * Clears the selection: the cycle index goes back to 0 and the stored trait becomes "none",
     * which onDeviceDrop treats as no power to use. Per-trait counters are left as they are, so a
     * later shift-drop can pick a charged trait again.
     */
    private void setToUncharged(ItemStack item, LeatherArmorMeta meta)
    {
        meta.getPersistentDataContainer().set(new NamespacedKey(GlitchTalePlugin.getInstance(), "order"),
                PersistentDataType.INTEGER, 0);
        meta.getPersistentDataContainer().set(new NamespacedKey(GlitchTalePlugin.getInstance(), "currentTrait"),
                PersistentDataType.STRING, "none");
        meta.setColor(Color.fromRGB(UNCHARGED_COLOR));
        meta.lore(List.of((TranslatableComponent) Component.translatable("gt.devices.knife.hint.changepower")
                .decoration(TextDecoration.ITALIC, false), (TranslatableComponent)Component.translatable("gt.devices.knife.hint.charge")
                .decoration(TextDecoration.ITALIC, false)));
        meta.displayName(Component.translatable("Arnicite Knife").decoration(TextDecoration.ITALIC,
                TextDecoration.State.FALSE));
        // Removing the damage modifier and restoring model 2 also drops an active integrity blade,
        // so unselecting or running out ends that effect.
        meta.removeAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE);
        meta.setCustomModelData(2);
        item.setItemMeta(meta);
    }
    /**
     * Marks the knife as wielding the given trait and restyles name, dye and lore in that trait's
     * colour; like setToUncharged it strips the integrity blade, so switching traits ends it.
     */
    private void setToCharged(Trait trait, ItemStack item, LeatherArmorMeta meta)
    {
        meta.getPersistentDataContainer().set(new NamespacedKey(GlitchTalePlugin.getInstance(), "currentTrait"),
                PersistentDataType.STRING, trait.name());
        // Lore order matters: updateCounter rewrites index 1, so the uses line must stay second,
        // right after the trait header.
        meta.lore(List.of((ScopedComponent)((TranslatableComponent)Component.translatable("gt.devices.arnicite.chargedtrait")
                        .color(NamedTextColor.DARK_PURPLE)).args(Component.translatable(trait.name())
                        .color(trait.getTextColor())).decoration(TextDecoration.ITALIC, false),
                (ScopedComponent)Component.text(getUsesLeft(item, trait) + "/" + MAX_CHARGE).decoration(TextDecoration.ITALIC, false),
                (ScopedComponent)Component.translatable("gt.devices.knife.hint.backtonormal").decoration(TextDecoration.ITALIC, false),
                (ScopedComponent)Component.translatable("gt.devices.knife.hint.changepower").decoration(TextDecoration.ITALIC, false),
                (ScopedComponent)Component.translatable("gt.devices.knife.hint.usepower").decoration(TextDecoration.ITALIC, false)));
        meta.displayName(((TranslatableComponent)Component.translatable("Arnicite Knife").color(trait.getTextColor()))
                .decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE));
        meta.setColor(trait.getBukkitColor());
        meta.removeAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE);
        meta.setCustomModelData(2);
        item.setItemMeta(meta);
    }
    /**
     * Refreshes only the uses line after a power has spent a charge, keeping the rest of the
     * charged lore as it is.
     */
    private void updateCounter(Trait trait, ItemStack item, LeatherArmorMeta meta)
    {
        List<Component> lore = meta.lore();
        if (lore != null) {
            // Only reached after a trait has been selected, when the lore has the setToCharged
            // layout with the count at index 1.
            lore.set(1, Component.text(getUsesLeft(item, trait) + "/" + MAX_CHARGE).decoration(TextDecoration.ITALIC, false));
        }
        meta.lore(lore);
        item.setItemMeta(meta);
    }
    @Override
    public ItemStack getItem()
    {
        // Builds a new uncharged knife on a leather horse armour stack, whose LeatherArmorMeta
        // lets the trait colour be applied as dye.
        ItemStack item = new ItemStack(Material.LEATHER_HORSE_ARMOR);
        LeatherArmorMeta meta = (LeatherArmorMeta)item.getItemMeta();
        // Counters must exist from the start: getUsesLeft returns null for a missing key, and the
        // comparisons in chargeDevice and cycleKnife unbox its result.
        for (Trait trait : Trait.getBaseTraits()) {
            if (trait != Trait.TRAITLESS) {
                meta.getPersistentDataContainer().set(new NamespacedKey(GlitchTalePlugin.getInstance(), trait.name()),
                        PersistentDataType.INTEGER, 0);
            }
        }
        meta.getPersistentDataContainer().set(new NamespacedKey(GlitchTalePlugin.getInstance(), "device_type"),
                PersistentDataType.STRING, "arnicite_knife");
        meta.setUnbreakable(true);
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
        meta.addItemFlags(ItemFlag.HIDE_DYE);
        // setToUncharged writes the meta back to the stack, so no separate setItemMeta is needed
        // here.
        setToUncharged(item, meta);
        return item;
    }
    /**
     * Right-click only: shift-right-click returns the knife to the uncharged state, a plain
     * right-click tries to charge it. The item is read from the main hand, so the knife is
     * expected to be held there.
     */
    @Override
    public void onDeviceUse(MagicMoveEvent event) throws DeviceException
    {
        if (!event.getTrigger().isRightClick()) {
            return;
        }
        Player player = event.getHolder().getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        LeatherArmorMeta meta = (LeatherArmorMeta)item.getItemMeta();
        if (event.getTrigger().requiresShift()) {
            setToUncharged(item, meta);
            return;
        }
        chargeDevice(event.getHolder(), item, meta);
    }
    /**
     * Picks one trait to refill and how to pay, then sets that trait's counter to MAX_CHARGE if it
     * is below it; a full counter means nothing is charged and nothing is paid. The display is not
     * restyled here, so a newly charged trait shows only after a shift-drop cycles to it.
     */
    private void chargeDevice(Holder holder, ItemStack item, LeatherArmorMeta meta) throws DeviceException
    {
        Trait toCharge = null;
        boolean consumesMana = false;
        // A charged heart in the off hand takes priority over the soul and costs that heart
        // instead of mana.
        if (DeviceManager.getManager().getLinkedDevice(holder.getPlayer().getInventory().getItemInOffHand()) instanceof ChargedArniciteHeart arnicite) {
            toCharge = arnicite.getTrait();
        } else if (holder.getSoul() instanceof HumanSoul soul) {
            // CHROMA and TRAITLESS souls cannot charge the knife.
            if (soul.getTrait() == Trait.CHROMA || soul.getTrait() == Trait.TRAITLESS) {
                return;
            }
            toCharge = soul.getRealTrait();
            // Dual-traited souls charge their primary trait first; once it holds any uses the
            // secondary is chosen instead. Example: primary at 0 refills the primary; primary at 3
            // refills the secondary, and if the secondary is already at 10 nothing happens.
            if (soul.isDualTraited() && getUsesLeft(item, toCharge) != 0) {
                toCharge = soul.getRealSecondaryTrait();
            }
            consumesMana = true;
        }
        if (toCharge == null) {
            return;
        }
        if (getUsesLeft(item, toCharge) < MAX_CHARGE) {
            if (consumesMana) {
                // A mana shortfall surfaces as a DeviceException carrying the mana error's
                // feedback; the counter stays unchanged because the throw comes before the write.
                try { holder.getMagicBar().consumeMana(100); }
                catch (ManaException e) { throw new DeviceException(e.getFeedback(), this); }
            } else {
                // Consumes one heart from the off-hand stack.
                holder.getPlayer().getInventory().getItemInOffHand().subtract();
            }
            meta.getPersistentDataContainer().set(new NamespacedKey(GlitchTalePlugin.getInstance(), toCharge.name()),
                    PersistentDataType.INTEGER, MAX_CHARGE);
            item.setItemMeta(meta);
            holder.getPlayer().sendMessage(Component.translatable("gt.device.charge.success").color(NamedTextColor.GREEN));
        }
    }
    /**
     * Returns true when the drop was handled as a knife action; false only when a plain drop finds
     * no selected trait.
     */
    @Override
    public boolean onDeviceDrop(Holder holder, boolean isShifting, Item dropped) throws DeviceException
    {
        LeatherArmorMeta meta = (LeatherArmorMeta)dropped.getItemStack().getItemMeta();
        Player player = holder.getPlayer();
        String persistentCurrentTrait = meta.getPersistentDataContainer().get(
                new NamespacedKey(GlitchTalePlugin.getInstance(), "currentTrait"), PersistentDataType.STRING);
        // Shift-drop cycles traits whatever the current selection is.
        if (isShifting) {
            cycleKnife(player, dropped.getItemStack(), meta);
            return true;
        }
        if (persistentCurrentTrait == null || persistentCurrentTrait.equals("none")) {
            return false;
        }
        Trait currentTrait = Trait.deserialize(persistentCurrentTrait);
        // usePower decrements the counter and writes it to the item before updateCounter reads it,
        // so the lore shows the new count.
        usePower(holder, currentTrait, dropped.getItemStack(), meta);
        updateCounter(currentTrait, dropped.getItemStack(), meta);
        // At zero uses the knife reverts to uncharged. Example: with INTEGRITY at 1, activating
        // the blade spends the last use and setToUncharged strips the blade right away.
        if (getUsesLeft(dropped.getItemStack(), currentTrait) == 0) {
            player.sendMessage(Component.translatable("gt.devices.knife.nomagicleft").color(NamedTextColor.RED));
            setToUncharged(dropped.getItemStack(), meta);
        }
        return true;
    }
    /**
     * Selects the next trait with uses left. The stored order is the index, in the list of
     * available traits, of the one to show next, and it wraps. Example: DETERMINATION and KINDNESS
     * available with order 0 shows DETERMINATION and stores 1; the next shift-drop shows KINDNESS
     * and stores 0.
     */
    private void cycleKnife(Player player, ItemStack item, LeatherArmorMeta meta)
    {
        PersistentDataContainer container = meta.getPersistentDataContainer();
        List<Trait> availableTraits = new ArrayList<>();
        // The list follows the order of Trait.getBaseTraits, so the same index can name a
        // different trait after counters change.
        for (Trait trait : Trait.getBaseTraits()) {
            if (trait != Trait.TRAITLESS && getUsesLeft(item, trait) > 0) {
                availableTraits.add(trait);
            }
        }
        if (availableTraits.isEmpty()) {
            player.sendMessage(Component.translatable("gt.devices.knife.notcharged").color(NamedTextColor.RED));
            return;
        }
        Integer order = container.get(new NamespacedKey(GlitchTalePlugin.getInstance(), "order"), PersistentDataType.INTEGER);
        if (order == null) {
            return;
        }
        Trait currentTrait = availableTraits.get(order);
        order++;
        if (order >= availableTraits.size()) {
            order = 0;
        }
        // The new order reaches the item through the setItemMeta call inside setToCharged, which
        // uses this same meta.
        container.set(new NamespacedKey(GlitchTalePlugin.getInstance(), "order"), PersistentDataType.INTEGER, order);
        setToCharged(currentTrait, item, meta);
    }
    /**
     * Spends one use of the trait and launches its effect; the counter is written to the item
     * before the switch because the INTEGRITY branch reads it back through getUsesLeft.
     */
    private void usePower(Holder holder, Trait trait, ItemStack item, LeatherArmorMeta meta)
    {
        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(new NamespacedKey(GlitchTalePlugin.getInstance(), trait.name()),
                PersistentDataType.INTEGER, getUsesLeft(item, trait) - 1);
        item.setItemMeta(meta);
        switch (trait) {
            case DETERMINATION -> new DeterminationSlash(holder).startMovement();
            // The homing target is the entity the player is looking at within 15 blocks, if any.
            case BRAVERY -> new HomingSlash(holder, holder.getPlayer().getTargetEntity(15)).startMovement();
            case JUSTICE ->
            {
                SoundUtil.playSound(holder.getPlayer().getLocation(), "corruptionblast", 2.5f, 1f);
                // The beam starts one block above the player's feet; its callback creates a
                // power-2 explosion credited to the player, without fire, with block damage set by
                // the ambient-destruction config.
                new EnergyBeam(holder.getPlayer(), Trait.JUSTICE.getBukkitColor(), 20,
                        holder.getPlayer().getLocation().add(0, 1, 0), 45, null, (loc) ->
                        loc.createExplosion(holder.getPlayer(), 2, false,
                                GlitchTalePlugin.getInstance().getConfigController().getAmbientDestruction()), 0.15f);
            }
            case KINDNESS -> new KindnessBarrier(holder);
            case PATIENCE -> new GrabbingString(holder).startMovement();
            case INTEGRITY -> {
                // INTEGRITY toggles a blade marked by model data 3. Turning it off refunds the use
                // just spent, so only activation costs a charge: with 5 uses, activating leaves 4,
                // and deactivating goes 4 to 3 and back to 4.
                if (meta.getCustomModelData() == 3) {
                    container.set(new NamespacedKey(GlitchTalePlugin.getInstance(), trait.name()),
                            PersistentDataType.INTEGER, getUsesLeft(item, trait) + 1);
                    meta.removeAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE);
                    meta.setCustomModelData(2);
                    item.setItemMeta(meta);
                } else {
                    // The active blade adds 6 attack damage and hides the attribute tooltip.
                    meta.addAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE, new AttributeModifier(
                            "integrity_blade", 6, AttributeModifier.Operation.ADD_NUMBER));
                    meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                    meta.setCustomModelData(3);
                    item.setItemMeta(meta);
                }
            }
            // Fires three anti-heal slashes: the first slash's location is cloned and turned 45
            // degrees either way for the two side slashes, then all three are started.
            case PERSEVERANCE -> {
                AntihealSlash slash = new AntihealSlash(holder);
                Location rightLoc = slash.getLocation().clone();
                rightLoc.setYaw(rightLoc.getYaw() + 45);
                Location leftLoc = slash.getLocation().clone();
                leftLoc.setYaw(leftLoc.getYaw() - 45);
                new AntihealSlash(holder, rightLoc).startMovement();
                new AntihealSlash(holder, leftLoc).startMovement();
                slash.startMovement();
            }
        }
    }
    /**
     * Reads the count from a fresh copy of the item's meta, so it sees only what has been written
     * back with setItemMeta, not pending changes on a meta held elsewhere; returns null when the
     * trait's key is absent.
     */
    private Integer getUsesLeft(ItemStack item, Trait trait)
    {
        ItemMeta meta = item.getItemMeta();
        return meta.getPersistentDataContainer().get(new NamespacedKey(GlitchTalePlugin.getInstance(), trait.name()),
                PersistentDataType.INTEGER);
    }
}
