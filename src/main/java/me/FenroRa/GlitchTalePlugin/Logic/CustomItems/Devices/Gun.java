/*
 * Base for trait-bound gun devices whose remaining shots live in the item's persistent data under
 * the uses_left key. A right-click trigger reaches onDeviceUse. If the held item has shots left,
 * it swaps that item for a copy with one use fewer and fires through the subclass's shootGun. If
 * the count is zero, it recharges through chargeDevice instead. Recharging needs a human soul with
 * the gun's trait, power mode, power not lost and 70 mana, and it puts a full-use item back in the
 * main hand. A base use count of -1 skips counting entirely.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Device;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.DeviceException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public abstract class Gun extends Device {
    /**
     * Built from the plugin instance and the text uses_left, so it equals the key HealingDevice
     * builds, and both devices read and write the same data entry.
     */
    protected static final NamespacedKey USES_LEFT = new NamespacedKey(GlitchTalePlugin.getInstance(), "uses_left");
    private final Trait trait;
    private final int baseUses;
    private final boolean hasUnlimitedUses;
    protected Gun(Trait trait, int baseUses){
        this.trait = trait;
        this.baseUses = baseUses;
        // -1 marks an unlimited gun; every other value, including 0, goes through use counting.
        this.hasUnlimitedUses = baseUses == -1;
    }


    @Override
    public void onDeviceUse(MagicMoveEvent event) throws DeviceException {
        // Only the four right-click triggers, in the air or on an entity, with or without shift,
        // are handled; any other trigger is ignored.
        if(event.getTrigger() != MagicMoveEvent.MagicTrigger.RIGHTCLICKAIR &&
                event.getTrigger() != MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKAIR &&
                event.getTrigger() != MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKENTITY &&
                event.getTrigger() != MagicMoveEvent.MagicTrigger.RIGHTCLICKENTITY) {
            return;
        }
        ItemStack itemStack = event.getHolder().getPlayer().getEquipment().getItemInMainHand();
        if(hasUnlimitedUses){
            shootGun(event.getHolder());
        } else {
            // An item with no metadata or no stored count reads as 0 here, so it takes the
            // recharge path instead of firing.
            if(getUsesLeft(itemStack) == 0) {
                chargeDevice(event.getHolder());
            } else {
                // The held item is replaced before shootGun runs, so a shot that throws still
                // costs one use; for example, a stored 3 becomes an item built with 2.
                event.getHolder().getPlayer().getEquipment().setItemInMainHand(getItem(getUsesLeft(itemStack) - 1));
                shootGun(event.getHolder());
            }
        }
    }

    /**
     * Checks run in a fixed order, each failing with its own DeviceException: human soul, matching
     * trait, power mode, power not lost, then mana.
     */
    protected void chargeDevice(Holder holder) throws DeviceException {
        if(holder.getSoul() instanceof HumanSoul soul){
            if(soul.hasTrait(trait)){
                if(!holder.isInPowerMode()){
                    throw new DeviceException(
                            Component.translatable("gt.device.charge.fail1").color(NamedTextColor.RED), this
                    );
                }
                if(holder.getSoul().hasLostPower()){
                    throw new DeviceException(
                            Component.translatable("gt.device.charge.fail2").color(NamedTextColor.RED), this
                    );
                }

                try {
                    // If the bar lacks 70 mana, the ManaException is rethrown as a DeviceException
                    // carrying its feedback, and the held item stays unchanged.
                    holder.getMagicBar().consumeMana(70);
                    ItemStack stack = getItem();
                    // Copies the held stack's size so that charging a stack does not shrink it.
                    stack.setAmount(holder.getPlayer().getEquipment().getItemInMainHand().getAmount());
                    holder.getPlayer().getEquipment().setItemInMainHand(stack);
                    holder.getPlayer().sendMessage(
                            Component.translatable("gt.device.charge.success").color(NamedTextColor.GREEN)
                    );
                } catch (ManaException e){
                    throw new DeviceException(
                            e.getFeedback(), this
                    );
                }
            } else {
                throw new DeviceException(
                        Component.translatable("gt.device.charge.nouses").color(NamedTextColor.RED).args(
                                Component.translatable(trait.name().toLowerCase())
                        ), this
                );
            }
        } else {
            throw new DeviceException(
                    Component.translatable("gt.device.charge.fail3").color(NamedTextColor.RED).args(
                            Component.translatable(trait.name().toLowerCase())
                    ), this
            );
        }
    }

    protected abstract void shootGun(Holder holder) throws DeviceException;

    protected abstract ItemStack getItem(int uses);

    @Override
    public ItemStack getItem(){
        // For an unlimited gun this asks the subclass for an item with -1 uses.
        return getItem(baseUses);
    }

    protected int getBaseUses(){
        return baseUses;
    }

    protected int getUsesLeft(ItemStack itemStack){
        if(!itemStack.hasItemMeta()){
            return 0;
        }
        Integer i = itemStack.getItemMeta().getPersistentDataContainer().get(USES_LEFT, PersistentDataType.INTEGER);
        return i == null? 0 : i;
    }

    protected void setUsesLeft(ItemMeta meta, int uses){
        meta.getPersistentDataContainer().set(USES_LEFT, PersistentDataType.INTEGER, uses);
    }

    @Override
    public boolean onDeviceDrop(Holder holder, boolean isShifting, Item dropped) {
        return false;
    }
}
