/*
 * Turns a held uncharged metal into a trait-charged one when a player with a human soul
 * right-clicks with it. onDeviceUse first filters the trigger, then runs the human-soul checks in
 * order and spends mana equal to getManaStorage. It then picks a trait, and one tick later swaps
 * the hand item for whatever getMetal returns for that trait. Subclasses supply the mana cost and
 * the charged item, and onDeviceDrop returns false.
 */
package me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Devices.Metals.Arnicite;

import java.util.Random;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Advancements.CustomAdvancement;
import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.Device;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.DeviceException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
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

public abstract class ChargeableMetal extends Device {

    @Override
    public void onDeviceUse(MagicMoveEvent event) throws DeviceException {
        // Only the four right-click triggers (plain or sneaking, in air or on a block) go on;
        // every other trigger returns quietly without an error.
        if (event.getTrigger() != MagicMoveEvent.MagicTrigger.RIGHTCLICKAIR &&
                event.getTrigger() != MagicMoveEvent.MagicTrigger.RIGHTCLICKBLOCK &&
                event.getTrigger() != MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKBLOCK &&
                event.getTrigger() != MagicMoveEvent.MagicTrigger.SHIFT_RIGHTCLICKAIR)
            return;

        Player player = event.getHolder().getPlayer();

        if (event.getHolder().getSoul() instanceof HumanSoul) {
            HumanSoul soul = (HumanSoul) event.getHolder().getSoul();

            // Checks run in a fixed order and each failure throws a DeviceException with its own
            // red message, so the first unmet condition is the one reported. Traitless and chroma
            // souls can never charge.
            if (soul.hasTrait(Trait.TRAITLESS) || soul.hasTrait(Trait.CHROMA))
                throw new DeviceException(Component.translatable("gt.devices.arnicite.chargefail1").color(NamedTextColor.RED), this);

            if (!event.getHolder().isInPowerMode())
                throw new DeviceException(Component.translatable("gt.devices.arnicite.chargefail2").color(NamedTextColor.RED), this);

            if (event.getHolder().getSoul().hasLostPower() || soul.isInverted())
                throw new DeviceException(Component.translatable("gt.devices.arnicite.chargefail3").color(NamedTextColor.RED), this);

            // Mana is spent only after every check passes; a ManaException from the bar becomes
            // the chargefail4 device error, and no item swap is scheduled.
            try {
                event.getHolder().getMagicBar().consumeMana(getManaStorage());
            } catch (ManaException e) {
                throw new DeviceException(Component.translatable("gt.devices.arnicite.chargefail4").color(NamedTextColor.RED), this);
            }

            Trait toCharge;
            // A dual-traited soul charges one of its two real traits at even odds: nextInt(2)
            // gives 0 for the primary trait and 1 for the secondary.
            if (soul.isDualTraited()) {
                toCharge = new Random().nextInt(2) == 0 ? soul.getRealTrait() : soul.getRealSecondaryTrait();
            } else {
                toCharge = soul.getRealTrait();
            }

            if (!event.getHolder().hasAdvancement(CustomAdvancement.MAGICAL_STORAGE.getAdvancement())) {
                event.getHolder().completeCustomAdvancement(CustomAdvancement.MAGICAL_STORAGE);
            }

            // The swap runs on the main thread one tick after the event, using the trait captured
            // in toCharge and the player fetched before the checks.
            Bukkit
                    .getScheduler()
                    .scheduleSyncDelayedTask(
                            GlitchTalePlugin.getInstance(), () -> ItemUtil.useItemAndReplace(getItem(), player, EquipmentSlot.HAND, getMetal(toCharge)), 1L);
        } else if (event.getHolder().getSoul() instanceof BeteNoireSoul) {
            // Bete Noire souls and all other souls only get a chat message and return instead of
            // throwing, and they spend no mana.
            player.sendMessage(Component.translatable("gt.devices.arnicite.chargefail3").color(NamedTextColor.RED));
            return;
        } else {
            player.sendMessage(Component.translatable("gt.devices.arnicite.chargefail5").color(NamedTextColor.RED));
            return;
        }
    }

    /**
     * Mana taken by one charge, passed straight to consumeMana.
     */
    protected abstract int getManaStorage();

    protected abstract ItemStack getMetal(Trait trait);

    @Override
    public boolean onDeviceDrop(Holder holder, boolean isShifting, Item dropped) {
        return false;
    }
}
