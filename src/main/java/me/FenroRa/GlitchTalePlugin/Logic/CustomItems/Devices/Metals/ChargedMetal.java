/*
 * Releases a charged metal's stored mana to its user and turns the item back into its uncharged
 * variant. Each instance is bound to one trait when constructed. Subclasses give the amount
 * through getManaStorage and the replacement stack through getUnchargedVariant.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Device;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.DeviceException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.HumanSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public abstract class ChargedMetal extends Device {

    protected final Trait trait;

    protected ChargedMetal(Trait trait) {
        this.trait = trait;
    }

    @Override
    public void onDeviceUse(MagicMoveEvent event) throws DeviceException {

        // Only right-clicks in the air count, shifted or not. Clicking a block does nothing.
        if (event.getTrigger() != MagicMoveEvent.MagicTrigger.RIGHTCLICKAIR &&
                event.getTrigger() != MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKAIR)
            return;

        Player player = event.getHolder().getPlayer();

        // Power mode is required for every soul type and is checked before the soul type.
        if (!event.getHolder().isInPowerMode()) {
            throw new DeviceException(Component.translatable("gt.devices.arnicite.absorbfail2").color(NamedTextColor.RED), this);
        }

        if (event.getHolder().getSoul() instanceof HumanSoul soul) {
            // A HumanSoul must hold this metal's trait according to hasTraitStrict, or the use
            // fails with absorbfail1.
            if (!soul.hasTraitStrict(trait))
                throw new DeviceException(Component.translatable("gt.devices.arnicite.absorbfail1").color(NamedTextColor.RED), this);

            // At 100 mana or more the use returns quietly and the item is kept. Below that, the
            // full storage is passed on, so at 90 mana addMana still receives the whole amount.
            if (event.getHolder().getMagicBar().getMana() >= 100)
                return;

            event.getHolder().getMagicBar().addMana(getManaStorage());
        } else if (event.getHolder().getSoul() instanceof BeteNoireSoul soul) {
            // A BeteNoireSoul skips the trait and mana checks and gains a tenth of the storage by
            // integer division, so 50 gives 5 and 105 gives 10.
            soul.getMagicReserves().add(getManaStorage() / 10);
        } else throw new DeviceException(Component.translatable("gt.devices.arnicite.absorbfail1").color(NamedTextColor.RED), this);

        // One tick later, on the main thread, one getItem() stack in the main hand is replaced
        // with getUnchargedVariant().
        Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {
            ItemUtil.useItemAndReplace(getItem(), player, EquipmentSlot.HAND, getUnchargedVariant());
        }, 1);

    }

    public Trait getTrait() { return trait; }

    @Override
    public boolean onDeviceDrop(Holder holder, boolean isShifting, Item dropped) {
        return false;
    }

    protected abstract ItemStack getUnchargedVariant();

    protected abstract int getManaStorage();

}
