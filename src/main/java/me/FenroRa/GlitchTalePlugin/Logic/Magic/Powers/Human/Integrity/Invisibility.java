/*
 * Makes the holder invisible for a duration scaled by love and power boosts, and hides their
 * armour from other players by rewriting outgoing equipment packets through ProtocolLib. doPower
 * registers the packet listener and a Bukkit listener, applies the potion effect and schedules
 * stopPower; doStop undoes each of these and resends the real armour. While the power runs, moves
 * of the holder in non-clear weather decide which nearby players are placed with the holder in a
 * client-side team. The viewers set is shared by the listeners and the team helpers, so each
 * viewer can later be sent the matching removal packet.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import com.mojang.datafixers.util.Pair;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.FenroRa.GlitchTalePlugin.GlitchTalePlugin;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.FarTeleportation;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.HomingPellets;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait.Teleportation;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.ClientSideUtil;

import net.kyori.adventure.text.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardTeam;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.ScoreboardTeam;
import net.minecraft.world.scores.ScoreboardTeamBase;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@HumanPredicate(loveLevel = 15, traits = Trait.INTEGRITY, type = PowerType.STORY)
@PowerMenuDisplay(modeldata = 43, manacost = 7, traits = Trait.INTEGRITY)
public class Invisibility extends AbstractPower
{
    /**
     * Registered only between doPower and doStop; its handlers react to the holder's moves,
     * weather changes and players quitting.
     */
    private final Listener listener;
    private final PacketListener packetListener;
    /**
     * UUIDs of players that have been sent the team packets and have not yet been sent the removal
     * packet.
     */
    private final Set<UUID> viewers = new HashSet<>();
    /**
     * Scheduler id of the delayed stop task, kept so doStop can cancel it when the power ends
     * early.
     */
    private int cancelTask;

    public Invisibility(Holder holder, MagicMoveEvent.MagicTrigger trigger)
    {
        super(holder, trigger, true);

        listener = new Listener() {
            @EventHandler
            public void onMove(PlayerMoveEvent event)
            {
                // Only the holder's own moves matter.
                if (!event.getPlayer().equals(Invisibility.this.getHolder().getPlayer()))
                {
                    return;
                }

                // In clear weather the viewer set is left as it is; onRain empties it when the
                // weather turns clear.
                if (event.getPlayer().getWorld().isClearWeather())
                {
                    return;
                }

                // Sky light runs from 0 to 15, so only 13 to 15 refresh the viewers; under any
                // cover dimmer than that, every viewer is dropped.
                if (event.getPlayer().getLocation().getBlock().getLightFromSky() > 12)
                {
                    updateViewers();
                } else
                {
                    clearViewers();
                }
            }

            @EventHandler
            public void onRain(WeatherChangeEvent event)
            {
                // Weather changes in other worlds do not affect the holder.
                if (!Invisibility.this.getHolder().getPlayer().getWorld().equals(event.getWorld()))
                {
                    return;
                }

                // The event fires before the change, so the new weather is read from it; when it
                // clears, every viewer loses sight of the holder.
                if (!event.toWeatherState())
                {
                    clearViewers();
                }
            }

            @EventHandler
            public void onQuit(PlayerQuitEvent event)
            {
                // No packet is sent because the quitting client is gone; for a player who was
                // never a viewer this removal does nothing.
                viewers.remove(event.getPlayer().getUniqueId());
            }
        };

        packetListener = new PacketAdapter(GlitchTalePlugin.getInstance(), PacketType.Play.Server.ENTITY_EQUIPMENT) {
            // Rewrites the holder's outgoing equipment so armour slots show as empty while held items stay visible
            @Override
            public void onPacketSending(PacketEvent event)
            {
                if (event.getPacket().getHandle() instanceof PacketPlayOutEntityEquipment equipmentPacket)
                {
                    // Packets whose value does not match the holder's NMS player pass through
                    // unchanged.
                    if (equipmentPacket.a() != getHolder().getNMSPlayer().ah())
                    {
                        return;
                    }

                    try
                    {
                        // The packet's private slot list "c" is swapped by reflection for a new
                        // six-entry list. Four slots get air, and two get copies of the holder's
                        // main-hand and off-hand items, read at the moment the packet is sent.
                        Field field = equipmentPacket.getClass().getDeclaredField("c");
                        field.setAccessible(true);

                        field.set(equipmentPacket, List.of(new Pair<>(EnumItemSlot.f, CraftItemStack.asNMSCopy(new ItemStack(Material.AIR))),
                                new Pair<>(EnumItemSlot.e, CraftItemStack.asNMSCopy(new ItemStack(Material.AIR))),
                                new Pair<>(EnumItemSlot.d, CraftItemStack.asNMSCopy(new ItemStack(Material.AIR))),
                                new Pair<>(EnumItemSlot.c, CraftItemStack.asNMSCopy(new ItemStack(Material.AIR))),
                                new Pair<>(EnumItemSlot.a, CraftItemStack.asNMSCopy(getHolder().getPlayer().getEquipment().getItemInMainHand())),
                                new Pair<>(EnumItemSlot.b, CraftItemStack.asNMSCopy(getHolder().getPlayer().getEquipment().getItemInOffHand()))));
                    } catch (NoSuchFieldException | IllegalAccessException e)
                    {
                        // If the reflection fails, the trace is printed and the packet goes out
                        // unmodified.
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    public Trait[] getTraits()
    {
        return new Trait[]{Trait.INTEGRITY};
    }

    @Override
    protected void doStop()
    {
        // The listeners must be removed before reappearArmor runs; otherwise the packet adapter
        // would blank the equipment packets it sends.
        Bukkit.getScheduler().cancelTask(cancelTask);
        HandlerList.unregisterAll(listener);
        ProtocolLibrary.getProtocolManager().removePacketListener(packetListener);
        reappearArmor();
        clearViewers();
        getHolder().getPlayer().removePotionEffect(PotionEffectType.INVISIBILITY);
        getHolder().getPlayer().sendMessage(Component.translatable("gt.power.invis.stop").color(getTextColor()));
    }

    @Override
    protected void doPower() throws PowerException
    {
        // Added first, so equipment packets sent from here on are rewritten.
        ProtocolLibrary.getProtocolManager().addPacketListener(packetListener);

        // Only the head slot is blanked right away, and only for players other than the holder.
        Bukkit.getOnlinePlayers().forEach(
                p ->
                {
                    if (!p.equals(getHolder().getPlayer()))
                    {
                        p.sendEquipmentChange(getHolder().getPlayer(), EquipmentSlot.HEAD, new ItemStack(
                                Material.AIR));
                    }
                });

        Bukkit.getPluginManager().registerEvents(listener, GlitchTalePlugin.getInstance());

        // Amplifier 0 is level I, and the effect is ambient with no particles and no icon; its
        // length in ticks comes from getDuration.
        getHolder().getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, getDuration(), 0, true,
                false, false));
        getHolder().getPlayer().sendMessage(Component.translatable("gt.power.invis.start").color(getTextColor()));

        // The stop is scheduled for the same number of ticks as the effect, so the effect and the
        // power end together.
        cancelTask = Bukkit.getScheduler().scheduleSyncDelayedTask(GlitchTalePlugin.getInstance(), this::stopPower,
                getDuration());
    }

    private void reappearArmor()
    {
        // The real armour is read once, and each online player, the holder included, is sent each
        // piece that is not null.
        ItemStack helmet = getHolder().getPlayer().getEquipment().getHelmet();
        ItemStack chest = getHolder().getPlayer().getEquipment().getChestplate();
        ItemStack legs = getHolder().getPlayer().getEquipment().getLeggings();
        ItemStack boots = getHolder().getPlayer().getEquipment().getBoots();
        Bukkit.getOnlinePlayers().forEach(p -> {
            if (helmet != null)
            {
                p.sendEquipmentChange(getHolder().getPlayer(), EquipmentSlot.HEAD, helmet);
            }

            if (chest != null)
            {
                p.sendEquipmentChange(getHolder().getPlayer(), EquipmentSlot.CHEST, chest);
            }

            if (legs != null)
            {
                p.sendEquipmentChange(getHolder().getPlayer(), EquipmentSlot.LEGS, legs);
            }

            if (boots != null)
            {
                p.sendEquipmentChange(getHolder().getPlayer(), EquipmentSlot.FEET, boots);
            }
        });
    }

    private void clearViewers()
    {
        // The loop works on a copy because removeFromSeeInvisibles also removes from viewers while
        // it runs.
        Set<UUID> toRemove = new HashSet<>(viewers);
        toRemove.forEach(u -> removeFromSeeInvisibles(Bukkit.getPlayer(u)));
        toRemove.clear();
        viewers.clear();
    }

    private void updateViewers()
    {
        // Nearby players are collected before the clear. Each refresh sends every viewer a removal
        // packet and then the join packets again, so addSeeInvisibles never skips anyone here.
        Collection<Player> around = getHolder().getPlayer().getLocation().getNearbyPlayers(7);

        clearViewers();

        around.forEach(this::addSeeInvisibles);
    }

    @Override
    public void delete()
    {
        // Deleting the power goes through stopPower, so the usual teardown runs.
        stopPower();
    }

    @Override
    protected int getRawManaCost()
    {
        return 70;
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities()
    {
        return List.of(Teleportation.class, FarTeleportation.class, HomingPellets.class);
    }

    private int getDuration()
    {
        // The result is in ticks, 200 for each love point and each power boost, which is 10
        // seconds each at 20 ticks per second. For example, love 15 and 1 boost give 16 × 200 =
        // 3200 ticks, or 160 seconds.
        return getHolder().getSoul().getLove() * 20 * 10 + getHolder().getPowerBoosts() * 20 * 10;
    }

    public void addSeeInvisibles(Player player)
    {
        // The duplicate guard keeps a player from receiving the create and join packets twice.
        if (viewers.contains(player.getUniqueId()))
        {
            return;
        }

        EntityPlayer nmsEntity = ((CraftPlayer) player).getHandle();

        // The viewer gets three packets in order: one creating the holder-named team, one adding
        // the viewer to it and one adding the holder to it.
        PacketPlayOutScoreboardTeam createTeamPacket = PacketPlayOutScoreboardTeam.a(getSeeInvisibleTeam(), true);
        PacketPlayOutScoreboardTeam joinTeamPacket = PacketPlayOutScoreboardTeam.a(getSeeInvisibleTeam(),
                nmsEntity.cx(),
                PacketPlayOutScoreboardTeam.a.a);
        PacketPlayOutScoreboardTeam joinTeamPacket2 = PacketPlayOutScoreboardTeam.a(
                getSeeInvisibleTeam(),
                getHolder().getNMSPlayer().cx(),
                PacketPlayOutScoreboardTeam.a.a);

        ClientSideUtil.sendPacket(player, (Packet) createTeamPacket);
        ClientSideUtil.sendPacket(player, (Packet) joinTeamPacket);
        ClientSideUtil.sendPacket(player, (Packet) joinTeamPacket2);
        viewers.add(player.getUniqueId());
    }

    public void removeFromSeeInvisibles(Player player)
    {
        // Removing the whole holder-named team on that client ends its view of the holder.
        PacketPlayOutScoreboardTeam teamRemovePacket = PacketPlayOutScoreboardTeam.a(getSeeInvisibleTeam());

        ClientSideUtil.sendPacket(player, (Packet) teamRemovePacket);
        viewers.remove(player.getUniqueId());
    }

    // Client-side team named after the holder, used so its members can see each other while invisible
    private ScoreboardTeam getSeeInvisibleTeam()
    {
        // A fresh scoreboard and team are built on each call and are only used to build packets.
        // They share the holder's name, so the create, join and remove packets all refer to one
        // client-side team.
        Scoreboard scoreboard = new Scoreboard();

        ScoreboardTeam team = new ScoreboardTeam(scoreboard, getHolder().getPlayer().getName());

        team.a(ScoreboardTeamBase.EnumTeamPush.b);
        team.a(true);
        team.b(true);

        return team;
    }
}
