/*
 * Spends a charged metal to give its stored mana back to the user. On a right-click in air, plain
 * or sneaking, it requires power mode. It then adds getManaStorage to the magic bar of a human
 * soul with a matching trait, or a tenth of it to a Bete Noire soul's reserves. One tick later it
 * replaces the held item with getUnchargedVariant. The trait fixed at construction decides which
 * human souls may absorb it.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite;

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
        if (event.getTrigger() != MagicMoveEvent.MagicTrigger.RIGHTCLICKAIR &&
                event.getTrigger() != MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKAIR)
            return;

        Player player = event.getHolder().getPlayer();

        // Power mode is checked before the soul type, so it applies to Bete Noire souls as well.
        if (!event.getHolder().isInPowerMode())
            throw new DeviceException(Component.translatable("gt.devices.arnicite.absorbfail2").color(NamedTextColor.RED), this);

        if (event.getHolder().getSoul() instanceof HumanSoul) {
            HumanSoul soul = (HumanSoul) event.getHolder().getSoul();
            // hasTrait is used, so either trait of a dual-traited soul counts as a match.
            if (!soul.hasTrait(trait))
                throw new DeviceException(Component.translatable("gt.devices.arnicite.absorbfail1").color(NamedTextColor.RED), this);

            if (soul.isInverted())
                throw new DeviceException(Component.translatable("gt.devices.arnicite.absorbfail3").color(NamedTextColor.RED), this);

            // At 100 mana or more the method returns before the swap is scheduled, so nothing is
            // added and the item is kept.
            if (event.getHolder().getMagicBar().getMana() >= 100) {
                return;
            }
            event.getHolder().getMagicBar().addMana(getManaStorage());
        } else if (event.getHolder().getSoul() instanceof BeteNoireSoul) {
            ((BeteNoireSoul) event.getHolder().getSoul()).getMagicReserves().add(getManaStorage() / 10);
        } else {
            // Souls of any other type are refused with the same message as a wrong trait.
            throw new DeviceException(Component.translatable("gt.devices.arnicite.absorbfail1").color(NamedTextColor.RED), this);
        }

        // Only the human and Bete Noire branches reach this point; the swap runs on the main
        // thread one tick later.
        Bukkit
                .getScheduler()
                .scheduleSyncDelayedTask(
                        GlitchTalePlugin.getInstance(), () -> ItemUtil.useItemAndReplace(getItem(), player, EquipmentSlot.HAND, getUnchargedVariant()), 1L);
    }

    public Trait getTrait() {
        return trait;
    }

    @Override
    public boolean onDeviceDrop(Holder holder, boolean isShifting, Item dropped) {
        return false;
    }

    protected abstract ItemStack getUnchargedVariant();

    protected abstract int getManaStorage();
}
