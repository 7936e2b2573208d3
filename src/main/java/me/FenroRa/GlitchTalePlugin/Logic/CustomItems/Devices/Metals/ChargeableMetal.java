/*
 * Turns a held uncharged metal into its trait-charged form when the holder right-clicks.
 * onDeviceUse checks the soul and power state, picks a trait, asks the subclass's getMetal for the
 * charged stack, takes getManaStorage mana, then swaps the held item one tick later. Subclasses
 * supply both abstract hooks, and a null from getMetal marks a trait that cannot be charged.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals;

import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Device;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.DeviceException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.TraitedSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ItemUtil;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public abstract class ChargeableMetal extends Device {

    @Override
    public void onDeviceUse(MagicMoveEvent event) throws DeviceException {

        // Only the four right-click triggers, on air or a block and with or without shift, do
        // anything. Every other trigger returns silently.
        if (event.getTrigger() != MagicMoveEvent.MagicTrigger.RIGHTCLICKAIR &&
                event.getTrigger() != MagicMoveEvent.MagicTrigger.RIGHTCLICKBLOCK &&
                event.getTrigger() != MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKBLOCK &&
                event.getTrigger() != MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKAIR)

            return;

        Player player = event.getHolder().getPlayer();

        // A soul that is not a TraitedSoul gets a chat message, not a DeviceException.
        if (event.getHolder().getSoul() instanceof TraitedSoul soul) {

            // Power mode is checked before lost power, so a holder failing both checks sees only
            // chargefail2.
            if (!event.getHolder().isInPowerMode())
                throw new DeviceException(Component.translatable("gt.devices.arnicite.chargefail2").color(NamedTextColor.RED), this);
            else if (event.getHolder().getSoul().hasLostPower())
                throw new DeviceException(Component.translatable("gt.devices.arnicite.chargefail3").color(NamedTextColor.RED), this);

            Trait toCharge;

            if (soul.isDualTraited()) {
                // A dual-traited soul gets either trait with even odds, since nextInt(2) yields
                // only 0 or 1. A new Random is created on each use.
                toCharge = new Random().nextInt(2) == 0 ? soul.getTrait() : soul.getSecondaryTrait();
            } else {
                toCharge = soul.getTrait();
            }

            ItemStack newItem = getMetal(toCharge);

            // The metal is resolved before mana is taken, so an unsupported trait costs nothing.
            if (newItem == null)
                throw new DeviceException(Component.translatable("gt.devices.arnicite.chargefail1").color(NamedTextColor.RED), this);

            try {
                // The cost equals the subclass's storage, for example 50 for Arnicite and 100 for
                // ArniciteHeart. If consumeMana throws, the exception is rethrown as chargefail4
                // and the item stays uncharged.
                event.getHolder().getMagicBar().consumeMana(getManaStorage());
            } catch (ManaException e) {
                throw new DeviceException(Component.translatable("gt.devices.arnicite.chargefail4").color(NamedTextColor.RED), this);
            }

            // The advancement is granted on the first charge that gets past the mana payment, and
            // later charges skip it.
            if (!event.getHolder().hasAdvancement(CustomAdvancement.MAGICAL_STORAGE.getAdvancementHolder())) {
                event.getHolder().completeCustomAdvancement(CustomAdvancement.MAGICAL_STORAGE);
            }

            // The swap runs on the main thread one tick later, after this event has been handled.
            // ItemUtil replaces one getItem() stack in the main hand with newItem.
            Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), () -> {

                ItemUtil.useItemAndReplace(getItem(), player, EquipmentSlot.HAND, newItem);

            }, 1);
        }
        else {
            player.sendMessage(Component.translatable("gt.devices.arnicite.chargefail5").color(NamedTextColor.RED));
        }
    }

    protected abstract int getManaStorage();

    protected abstract ItemStack getMetal(Trait t);

    /**
     * This returns false for every drop, whatever the holder or shift state.
     */
    @Override
    public boolean onDeviceDrop(Holder holder, boolean isShifting, Item dropped) {
        return false;
    }
}
