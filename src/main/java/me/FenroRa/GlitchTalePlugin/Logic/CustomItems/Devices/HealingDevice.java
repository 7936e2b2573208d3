/*
 * Defines the healing device, a crafted item holding up to 4 heals stored in item persistent data.
 * Right-clicking a living entity heals it and swaps the held item for a copy with one use fewer;
 * shift-dropping the device heals the holder instead. When the device is empty, a right-click not
 * aimed at an entity recharges it for a human with the kindness trait at a cost of 70 mana. A
 * shapeless recipe with a kindness Arnicite also refills an empty device. Every change to the use
 * count rebuilds the item through getItem(int), which also writes the lore counter.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices;

import java.util.Arrays;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Device;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite.Arnicite;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.HasDeprecatedForm;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.DeviceException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.SoundUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class HealingDevice extends Device implements Rechargable, HasDeprecatedForm {
    /**
     * Full charge; freshly crafted items and recharges both start here.
     */
    private static final int MAX_USES = 4;
    /**
     * Same namespace and text as Gun's key, so the two name the same persistent data entry.
     */
    private static final NamespacedKey USES_LEFT = new NamespacedKey(GlitchTalePlugin.getInstance(), "uses_left");
    @Override
    public Recipe getRecipe() {
        ShapedRecipe healing_device = new ShapedRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(), "healing_device"), getItem());
        // Iron ingots fill both side columns, glass sits above and below the centre, and the
        // centre slot needs an item matching the kindness Arnicite exactly.
        healing_device.shape("IGI", "IAI", "IGI");
        healing_device.setIngredient('A', new RecipeChoice.ExactChoice(Arnicite.getArnicite(Trait.KINDNESS)));
        healing_device.setIngredient('G', new RecipeChoice.MaterialChoice(Material.GLASS));
        healing_device.setIngredient('I', new RecipeChoice.MaterialChoice(Material.IRON_INGOT));
        return healing_device;
    }

    @Override
    public boolean isDeprecatedForm(ItemStack itemStack) {
        // The deprecated form is a clock with model data 10; the current item is a recovery
        // compass with the same value.
        return itemStack.getType() == Material.CLOCK && itemStack.getItemMeta().hasCustomModelData() && itemStack.getItemMeta().getCustomModelData() == 10;
    }

    @Override
    public ItemStack getItem() {
        return getItem(MAX_USES);
    }

    public ItemStack getItem(int uses){
        ItemStack itemStack = new ItemStack(Material.RECOVERY_COMPASS);
        ItemMeta meta = itemStack.getItemMeta();
        meta.setCustomModelData(10);
        meta.displayName(Component.translatable("gt.device.healingdevice.name").color(NamedTextColor.WHITE).decoration(TextDecoration.ITALIC, false));
        meta.lore(Arrays.asList(
                Component.text(uses + "/" + MAX_USES).decoration(TextDecoration.ITALIC, false),
                Component.translatable("gt.device.healingdevice.desc1").color(NamedTextColor.DARK_PURPLE).decoration(TextDecoration.ITALIC, false),
                Component.translatable("gt.device.healingdevice.desc2").color(NamedTextColor.DARK_PURPLE).decoration(TextDecoration.ITALIC, false)
        ));
        meta.getPersistentDataContainer().set(Device.DEVICE_TYPE, PersistentDataType.STRING, "healing_device");
        meta.getPersistentDataContainer().set(USES_LEFT, PersistentDataType.INTEGER, uses);
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    /**
     * Missing metadata and a missing key both count as 0 uses, which routes the item into
     * recharging.
     */
    private int getUsesLeft(ItemStack itemStack){
        if(!itemStack.hasItemMeta()){
            return 0;
        }
        Integer i = itemStack.getItemMeta().getPersistentDataContainer().get(USES_LEFT, PersistentDataType.INTEGER);
        return i == null? 0 : i;
    }

    @Override
    public void onDeviceUse(MagicMoveEvent event) throws DeviceException {
        if(!event.getTrigger().isRightClick()) {
            return;
        }
        ItemStack itemStack = event.getHolder().getPlayer().getEquipment().getItemInMainHand();
        if(getUsesLeft(itemStack) == 0){
            // An empty device used on an entity only reports that it is empty; recharging happens
            // on the other right-click triggers.
            if(event.getTrigger() == MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKENTITY || event.getTrigger() == MagicMoveEvent.MagicTrigger.RIGHTCLICKENTITY){
                throw new DeviceException(
                        Component.translatable("There's no uses left! Get a kindness soul to recharge it.").color(NamedTextColor.RED), this
                );
            }
            // Same gates in the same order as Gun.chargeDevice, fixed to the kindness trait: power
            // mode, power not lost, then 70 mana; the replacement keeps the stack size.
            if(event.getHolder().getSoul() instanceof HumanSoul soul && soul.hasTrait(Trait.KINDNESS)){
                if(!event.getHolder().isInPowerMode()){
                    throw new DeviceException(
                            Component.translatable("gt.device.charge.fail1").color(NamedTextColor.RED), this
                    );
                }
                if(event.getHolder().getSoul().hasLostPower()){
                    throw new DeviceException(
                            Component.translatable("gt.device.charge.fail2").color(NamedTextColor.RED), this
                    );
                }

                try {

                    event.getHolder().getMagicBar().consumeMana(70);
                    ItemStack stack = getItem();
                    stack.setAmount(event.getHolder().getPlayer().getEquipment().getItemInMainHand().getAmount());
                    event.getHolder().getPlayer().getEquipment().setItemInMainHand(stack);
                    event.getHolder().getPlayer().sendMessage(
                            Component.translatable("gt.device.charge.success").color(NamedTextColor.GREEN)
                    );

                } catch (ManaException e){
                    throw new DeviceException(
                            e.getFeedback(), this
                    );
                }
            } else {
                throw new DeviceException(
                        Component.translatable("gt.device.charge.fail3").color(NamedTextColor.RED).args(
                                Component.translatable(Trait.KINDNESS.name().toLowerCase())
                        ), this
                );
            }
            // After a recharge the click ends, so nothing below runs on the stale zero count read
            // from the old stack.
            return;
        }

        // Heals only through a PlayerInteractAtEntityEvent; a charged device right-clicked in the
        // air does nothing.
        if(event.getEvent() instanceof PlayerInteractAtEntityEvent){
            PlayerInteractAtEntityEvent e = (PlayerInteractAtEntityEvent) event.getEvent();
            Entity clicked = e.getRightClicked();
            if(!(clicked instanceof LivingEntity)){
                throw new DeviceException(
                        Component.translatable("gt.device.healingdevice.fail").color(NamedTextColor.RED),
                        this
                );
            }
            // Heals first, then decrements: 4 stored uses become an item built with 3, showing
            // lore 3/4.
            healEntity((LivingEntity) clicked);
            event.getHolder().getPlayer().getEquipment().setItemInMainHand(getItem(getUsesLeft(itemStack) - 1));
            event.getHolder().getPlayer().sendMessage(
                    Component.translatable("gt.device.success", NamedTextColor.GREEN)
            );
            // Grants A_GOOD_HEALER only when the holder does not already have it.
            if(!event.getHolder().hasAdvancement(CustomAdvancement.A_GOOD_HEALER.getAdvancementHolder())){
                event.getHolder().completeCustomAdvancement(CustomAdvancement.A_GOOD_HEALER);
            }
        }
    }

    @Override
    public boolean onDeviceDrop(Holder holder, boolean isShifting, Item drop) throws DeviceException {
        // Only shift-drops act; a plain drop returns false and does nothing else.
        if(!isShifting){
            return false;
        }
        ItemStack itemStack = drop.getItemStack();
        // Uses are read from the dropped stack, and the dropped entity is removed in both
        // branches, so an empty device dropped this way is gone before the error is raised.
        if(getUsesLeft(itemStack) == 0){
            drop.remove();
            throw new DeviceException(
                    Component.translatable("gt.device.charge.fail3").color(NamedTextColor.RED).args(
                            Component.translatable(Trait.KINDNESS.name().toLowerCase())
                    ), this
            );
        } else {
            drop.remove();
            healEntity(holder.getPlayer());
            // The device with one use fewer goes into the main hand; for example, 2 uses left on
            // the dropped stack yields a held item with 1.
            holder.getPlayer().getEquipment().setItemInMainHand(getItem(getUsesLeft(itemStack) - 1));
            holder.getPlayer().sendMessage(Component.translatable("gt.device.selfsuccess").color(NamedTextColor.GREEN));
            return false;
        }
    }

    private void healEntity(LivingEntity entity){
        SoundUtil.playSound(entity.getLocation(), "heal", 1, 1);
        // Regeneration at amplifier 4 (level V) for 100 ticks, with ambient, particles and icon
        // all off; 10 happy-villager particles are spawned 1 block above the entity's feet.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100, 4, false, false, false));
        entity.getWorld().spawnParticle(Particle.VILLAGER_HAPPY, entity.getLocation().add(0, 1, 0), 10, 0.2, 0.5, 0.2, 1);
    }

    @Override
    public Recipe getRechargeRecipe() {
        // Shapeless: a kindness Arnicite plus an empty device (getItem(0)) yields a full one with
        // 4 uses.
        ShapelessRecipe healing_device_recharge = new ShapelessRecipe(new NamespacedKey(GlitchTalePlugin.getInstance(), "healing_device_recharge"), getItem());
        healing_device_recharge.addIngredient(Arnicite.getArnicite(Trait.KINDNESS));
        healing_device_recharge.addIngredient(getItem(0));
        return healing_device_recharge;
    }
}
