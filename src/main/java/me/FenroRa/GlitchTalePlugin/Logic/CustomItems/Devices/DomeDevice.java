/*
 * Defines a throwable dome device: ten are crafted at once, and a right-click throws one as a
 * snowball and removes it from the hand. Each throw creates a listener tied to that snowball's
 * UUID, which spawns a kindness dome where it lands, may grant an advancement for long-range
 * entity hits, then unregisters itself. A clock with the same model data is recognised as the
 * deprecated form.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices;

import java.util.List;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Device;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.Arnicite;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.HasDeprecatedForm;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Kindness.Objects.AbstractDome;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class DomeDevice extends Device implements HasDeprecatedForm
{
    /**
     * One kindness arnicite, two copper ingots and one iron ingot yield a stack of ten.
     */
    @Override
    public Recipe getRecipe()
    {
        ItemStack result = getItem().clone();
        result.setAmount(10);

        ShapelessRecipe dome_device = new ShapelessRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(), "dome_device"),
                result);

        dome_device.addIngredient(Arnicite.getArnicite(Trait.KINDNESS)).addIngredient(Material.COPPER_INGOT)
                .addIngredient(Material.IRON_INGOT).addIngredient(Material.COPPER_INGOT);
        return dome_device;
    }

    @Override
    public ItemStack getItem()
    {
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();
        meta.setCustomModelData(11);
        meta.displayName(((TranslatableComponent)Component.translatable("gt.device.dome.name")
                .color(NamedTextColor.WHITE)).decoration(TextDecoration.ITALIC, false));
        meta.lore(List.of(((TranslatableComponent)Component.translatable("gt.device.dome.desc")
                .color(NamedTextColor.DARK_PURPLE)).decoration(TextDecoration.ITALIC, false)));
        // The DEVICE_TYPE key marks the stack as this device type.
        meta.getPersistentDataContainer().set(DEVICE_TYPE, PersistentDataType.STRING, "dome_device");
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    /**
     * Clocks with custom model data 11 count as the earlier form; hasCustomModelData is checked
     * first because Bukkit's getCustomModelData throws when none is set.
     */
    @Override
    public boolean isDeprecatedForm(ItemStack itemStack)
    {
        return itemStack.getType() == Material.CLOCK && itemStack.getItemMeta().hasCustomModelData()
                && itemStack.getItemMeta().getCustomModelData() == 11;
    }

    @Override
    public void onDeviceUse(MagicMoveEvent event)
    {
        // Only right-clicks on air or on a block throw the device.
        if (event.getTrigger() != MagicMoveEvent.MagicTrigger.RIGHTCLICKBLOCK
                && event.getTrigger() != MagicMoveEvent.MagicTrigger.RIGHTCLICKAIR) {
            return;
        }
        SoundUtil.playSound(event.getHolder().getPlayer().getLocation(), "entity.snowball.throw", 1, 0.7f);
        new FlyingDomeDevice(event.getHolder().getPlayer());
        // Handle item amount
        int itemAmount = event.getHolder().getPlayer().getEquipment().getItemInMainHand().getAmount();
        if (itemAmount == 1) {
            event.getHolder().getPlayer().getEquipment().setItemInMainHand(null);
        } else {

            ItemStack stack = getItem();
            stack.setAmount(itemAmount - 1);
            event.getHolder().getPlayer().getEquipment().setItemInMainHand(stack);
        }
    }

    /**
     * Dropping has no special effect; false leaves the drop unhandled.
     */
    @Override
    public boolean onDeviceDrop(Holder holder, boolean isShifting, Item dropped)
    {
        return false;
    }

    /**
     * Per-throw listener; as an inner class it calls the outer getItem so the flying snowball
     * looks like the device.
     */
    public class FlyingDomeDevice implements Listener
    {
        private final Snowball snowball;
        public FlyingDomeDevice(Player player)
        {
            snowball = player.launchProjectile(Snowball.class);
            snowball.setItem(getItem());
            // A new listener is registered for every throw and removed again in onCollision.
            Bukkit.getPluginManager().registerEvents(this, GlitchTalePlugin.getInstance());
        }
        public Snowball getSnowball()
        {
            return snowball;
        }
        @EventHandler
        public void onCollision(ProjectileHitEvent event)
        {
            // ProjectileHitEvent fires for every projectile, so hits by any other projectile are
            // ignored by UUID.
            if (!event.getEntity().getUniqueId().equals(getSnowball().getUniqueId())) {
                return;
            }
            if (event.getHitBlock() != null) {
                // Shifting by the hit face's direction moves the dome origin from the struck block
                // into the neighbouring block on that face. Example: hitting the top of a block at
                // y 64 places it at y 65.
                Location adjusted = event.getHitBlock().getLocation().clone();
                if (event.getHitBlockFace() != null) {
                    adjusted.add(event.getHitBlockFace().getDirection());
                }
                new AbstractDome.KindnessDome(adjusted, 2400);
            }
            if (event.getHitEntity() != null) {
                // Entity hits centre the dome one block above the entity's feet.
                new AbstractDome.KindnessDome(event.getHitEntity().getLocation().add(0, 1, 0), 2400);
                if (event.getEntity().getShooter() instanceof Player player) {
                    Holder holder = HolderManager.getManager().getHolder(player);
                    // Without a Holder the listener still unregisters before returning, so it does
                    // not stay attached.
                    if (holder == null) {
                        HandlerList.unregisterAll(this);
                        return;
                    }
                    // Distance runs from the shooter to the snowball at impact; at 20 blocks or
                    // more the advancement is granted, only if not already held.
                    if (player.getLocation().distance(event.getEntity().getLocation()) >= 20) {
                        if (!holder.hasAdvancement(CustomAdvancement.NOT_PLAYING_COWARD.getAdvancementHolder())) {
                            holder.completeCustomAdvancement(CustomAdvancement.NOT_PLAYING_COWARD);
                        }
                    }
                }
            }
            // Each tracked snowball is handled once; unregistering here ends this listener.
            HandlerList.unregisterAll(this);
        }
    }
}
