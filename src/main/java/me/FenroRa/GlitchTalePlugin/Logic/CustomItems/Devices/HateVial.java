/*
 * Defines the hate vial, a consumable item that gives a traited soul hate. Right-clicking with it
 * checks the soul, swaps the vial for a glass bottle and calls startTransformation. That call
 * freezes and blinds the player for 100 ticks while a black dust column follows them, then
 * restores movement. No crafting recipe is provided here, and a clock-based item with the same
 * model data is recognised as the deprecated form.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices;

import com.destroystokyo.paper.ParticleBuilder;

import java.util.Arrays;
import java.util.Objects;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Device;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.HasDeprecatedForm;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.DeviceException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.TraitedSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Item;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class HateVial extends Device implements HasDeprecatedForm {

    @Override
    public Recipe getRecipe() {
        return null;
    }

    @Override
    public ItemStack getItem() {
        return getHateVial();
    }

    /**
     * Builds a fresh recovery compass tagged with model data 16 and the device type hate_vial;
     * getItem delegates here, and because it is static it needs no instance.
     */
    public static ItemStack getHateVial(){
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();
        meta.setCustomModelData(16);
        meta.displayName(
                Component.translatable("gt.device.hatevial.name").color(NamedTextColor.WHITE)
                .decoration(TextDecoration.ITALIC, false)
        );
        meta.lore(
                Arrays.asList(
                        Component.translatable("gt.device.hatevial.desc1").color(NamedTextColor.GRAY),
                        Component.translatable("gt.device.hatevial.desc2").color(NamedTextColor.LIGHT_PURPLE),
                        Component.translatable("gt.device.hatevial.desc3").color(NamedTextColor.LIGHT_PURPLE).decoration(TextDecoration.BOLD, true)
                )
        );
        meta.getPersistentDataContainer().set(Device.DEVICE_TYPE, PersistentDataType.STRING, "hate_vial");
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        // Same model data 16 as the current item, but on a clock, the deprecated base material.
        return itemStack.getType() == Material.CLOCK && itemStack.getItemMeta().hasCustomModelData() && itemStack.getItemMeta().getCustomModelData() == 16;
    }

    @Override
    public void onDeviceUse(MagicMoveEvent event) throws DeviceException {
        if(event.getTrigger() != MagicMoveEvent.MagicTrigger.RIGHTCLICKAIR &&
                event.getTrigger() != MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKAIR &&
                event.getTrigger() != MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKENTITY &&
                event.getTrigger() != MagicMoveEvent.MagicTrigger.RIGHTCLICKENTITY) {
            return;
        }

        // Soul types other than TraitedSoul are rejected before the hate check, so only traited
        // souls reach the transformation.
        if(!(event.getHolder().getSoul() instanceof TraitedSoul)){
            throw new DeviceException(
                    Component.translatable("gt.device.hatevial.notmonsters").color(NamedTextColor.RED),
                    this
            );
        }
        AbstractSoul soul = event.getHolder().getSoul();

        // A soul that already has hate gets an error and keeps the vial, since nothing has been
        // consumed yet.
        if(soul.hasHate()){
            throw new DeviceException(
                    Component.translatable("gt.device.hatevial.alreadyhate").color(NamedTextColor.RED),
                    this
            );
        }

        // Hands ItemUtil a clone of the held stack, the hand slot, a glass bottle as replacement
        // and a count of 1, before any message or effect.
        ItemUtil.useItemAndReplace(event.getHolder().getPlayer().getEquipment().getItemInMainHand().clone(), event.getHolder().getPlayer(), EquipmentSlot.HAND, new ItemStack(Material.GLASS_BOTTLE), 1);
        event.getHolder().getPlayer().sendMessage(
                Component.translatable("gt.device.hatevial.success").color(NamedTextColor.RED)
        );

        startTransformation(event.getHolder(), soul);
    }

    @Override
    public boolean onDeviceDrop(Holder holder, boolean isShifting, Item dropped) {
        return false;
    }

    /**
     * Does no soul or hate checks of its own; those live in onDeviceUse. It zeroes movement speed,
     * sets hate to 51 and blinds the player (amplifier 1) for 100 ticks, about 5 seconds at 20
     * ticks per second, matching the 100-tick delay that ends the effect.
     */
    public static void startTransformation(Holder holder, AbstractSoul soul){
        ParticleBuilder particleBuilder = new ParticleBuilder(Particle.REDSTONE);
        // Black dust of size 4, 25 particles per spawn, with a vertical spread of 10 around a
        // point 10 blocks above the player, forming a tall column over them; force has the
        // particles shown even at long range.
        particleBuilder.force(true).color(Color.BLACK, 4).count(25).offset(0.5, 10, 0.5).location(holder.getPlayer().getLocation().add(0D, 10, 0D));
        // A base value of 0 stops the player walking until the delayed task resets it;
        // requireNonNull throws if the player lacks the attribute.
        Objects.requireNonNull(holder.getPlayer().getAttribute(Attribute.GENERIC_MOVEMENT_SPEED)).setBaseValue(0);
        SoundUtil.playSound(holder.getPlayer().getLocation(), "hatepossession", 3f, 1F);
        soul.setHateLevel(51);
        holder.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 1, true, false, false));
        // Repeats every tick from tick 0 and re-centres on the player's current location each
        // time, so the column follows them; the returned task id is what the delayed task cancels.
        int task = Bukkit.getScheduler().scheduleSyncRepeatingTask(GlitchTalePlugin.getInstance(), () -> {
            particleBuilder.location(holder.getPlayer().getLocation().add(0D, 10, 0D));
            particleBuilder.spawn();
        }, 0, 1);

        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
            Bukkit.getScheduler().cancelTask(task);
            // Restores base movement speed to 0.1 once the particles stop.
            Objects.requireNonNull(holder.getPlayer().getAttribute(Attribute.GENERIC_MOVEMENT_SPEED)).setBaseValue(0.1);
        }, 100);
    }
}
