/*
 * Lets the holder save places and later teleport there, optionally bringing players standing close
 * by. usePower calls doPower, which makes sure a TeleportationPoiData entry exists under this
 * class in the holder's power data and opens a TeleportationMenu; the menu then calls back into
 * saveLocation, getPointsOfInterest and performTeleportation. performTeleportation checks
 * inhibitors, takes mana, then moves each chosen player while keeping their offset from the
 * holder. useOnIllusion picks a random destination from saved points, online players and the spawn
 * point.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.DualTrait;

import com.destroystokyo.paper.ParticleBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import me.FenroRa.GlitchTalePlugin.Logic.CustomItems.InhibitorChecker;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.ManaException;
import me.FenroRa.GlitchTalePlugin.Logic.Exceptions.PowerException;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Holder;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.AbstractPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.DataContainers.TeleportationPOI;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.DataContainers.TeleportationPoiData;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Deceit.DeceitWave;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.GravityManipulationParalysis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.GravityManipulationTelekinesis;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.Invisibility;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.TimeManipulationSlowdown;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Patience.TimeManipulationSpeedUp;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.HumanPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.MonsterPredicate;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerMenuDisplay;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.PowerType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterType;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Util.VectorUtil;
import me.FenroRa.GlitchTalePlugin.UI.Menus.TeleportationMenu;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

@MonsterPredicate(loveLevel = 15, monsterType = MonsterType.OFFENSIVE_SKELETON)
@HumanPredicate(loveLevel = 15, traits = {Trait.INTEGRITY, Trait.PATIENCE}, type = PowerType.STORY)
@PowerMenuDisplay(modeldata = 46, manacost = 10, traits = {Trait.PATIENCE, Trait.INTEGRITY})
public class FarTeleportation extends AbstractPower {

    public FarTeleportation(Holder holder, MagicMoveEvent.MagicTrigger type) {
        super(holder, type, false);
    }

    @Override
    protected void doStop() {

    }

    @Override
    public void usePower() throws PowerException {
        // Already active means the menu flow is running, so a second use does nothing.
        if (isActive())
            return;
        doPower();
        // Set only after doPower returns; if doPower throws, the power stays inactive.
        setActive(true);
    }

    @Override
    public Trait[] getTraits() {
        return new Trait[]{Trait.PATIENCE, Trait.INTEGRITY};
    }

    @Override
    protected void doPower() throws PowerException {
        // Data is created lazily on first use; saveLocation and getPointsOfInterest cast this
        // entry and expect it to be present.
        if (!getHolder().getPowerData().containsKey(this.getClass())) {
            getHolder().getPowerData().put(this.getClass(), new TeleportationPoiData());
        }
        new TeleportationMenu(getHolder(), this);
    }

    @Override
    public void delete() {

    }

    public void saveLocation() {
        // Relies on doPower having created the entry; without it the cast yields null and savePOI
        // fails.
        TeleportationPoiData data = (TeleportationPoiData) getHolder().getPowerData().get(this.getClass());
        data.savePOI(getHolder().getPlayer());
    }

    public List<TeleportationPOI> getPointsOfInterest() {
        return ((TeleportationPoiData) getHolder().getPowerData().get(this.getClass())).getData();
    }

    @Override
    protected int getRawManaCost() {
        return 100;
    }

    public void performTeleportation(Location location, boolean includeNearby) throws PowerException, ManaException {
        // The inhibitor test runs before consumeMana, so a blocked destination costs nothing.
        if (InhibitorChecker.checkInhibitors(location)) {
            throw new PowerException(Component.translatable("gt.power.inhibited").color(NamedTextColor.RED), this);
        }
        // If this throws, no one has moved and no sound has played.
        getHolder().getMagicBar().consumeMana(getManaCost());

        Location origin = getHolder().getPlayer().getLocation();

        origin.getWorld().playSound(origin, "gtteleport", SoundCategory.PLAYERS, 3.0F, 1.0F);

        Collection<Player> toTeleport;
        if (includeNearby) {
            // Everyone within 2.5 blocks of the holder, including the holder itself.
            toTeleport = getHolder().getPlayer().getLocation().getNearbyPlayers(2.5);
        } else {
            toTeleport = List.of(getHolder().getPlayer());
        }

        boolean hasFailedOwner = false;
        boolean hasFailedOther = false;

        for (Player p : toTeleport) {
            spawnParticles(p.getLocation().add(0, 1, 0));
            // Each player keeps their offset from the holder: someone 2 blocks east of the holder
            // lands 2 blocks east of the destination. location is cloned per player because
            // teleport adds the offset into it.
            if (!teleport(p, location.clone(), p.getLocation().toVector().subtract(origin.toVector()))) {
                if (getHolder().getPlayer().equals(p)) hasFailedOwner = true;
                else hasFailedOther = true;
            }
        }
        // A failure for the holder takes precedence; the companion warning is only sent when the
        // holder arrived safely.
        if (hasFailedOwner) {
            getHolder().getPlayer().sendMessage(Component.translatable("gt.power.teleport.dangerous").color(NamedTextColor.RED).decorate(TextDecoration.ITALIC));
        } else if (hasFailedOther) {
            getHolder().getPlayer().sendMessage(Component.translatable("gt.power.teleport.dangerous1").color(NamedTextColor.RED).decorate(TextDecoration.ITALIC));
        }
        location.getWorld().playSound(location, "gtteleport", SoundCategory.PLAYERS, 3.0F, 1.0F);
    }

    private boolean teleport(Player player, Location toGo, Vector toOrigin) {
        toGo.add(toOrigin);
        // A false result from levelLocation means no usable spot was found, so the player is left
        // in place.
        if (!VectorUtil.levelLocation(toGo)) {
            return false;
        }
        if (toGo.getBlock().getType() == Material.LAVA) {
            return false;
        }
        // The player keeps their current facing instead of that of the stored location.
        toGo.setDirection(player.getLocation().getDirection());
        player.teleport(toGo);
        spawnParticles(toGo.clone().add(0, 1, 0));
        player.sendActionBar(Component.translatable("gt.device.teleporter.success").color(getTextColor(1)));
        return true;
    }

    private void spawnParticles(Location location) {
        // Coloured dust in the power's colour; force makes it render for clients beyond their
        // normal particle distance.
        ParticleBuilder builder = new ParticleBuilder(Particle.REDSTONE);
        builder.location(location);
        builder.color(getColor(), 1.0f);
        builder.offset(0.3, 0.5, 0.3);
        builder.count(100);
        builder.force(true);
        builder.spawn();
    }

    @Override
    public boolean useOnIllusion() {
        try {
            List<Location> available = new ArrayList<>();
            // Saved points are only read when data exists, since getPointsOfInterest would
            // otherwise fail.
            if (getHolder().getPowerData().containsKey(this.getClass()))
                getPointsOfInterest().forEach(teleportationPOI -> available.add(teleportationPOI.getLocation()));
            Bukkit.getOnlinePlayers().forEach(p -> available.add(p.getLocation()));
            // Bed spawn when set, otherwise the first world's spawn; this entry means the list is
            // never empty when nextInt runs.
            available.add(getHolder().getPlayer().getBedSpawnLocation() == null ? Bukkit.getWorlds().get(0).getSpawnLocation() : getHolder().getPlayer().getBedSpawnLocation());
            Location location = available.get(new Random().nextInt(available.size()));

            // A coin flip decides whether nearby players are brought along.
            performTeleportation(location, new Random().nextBoolean());
            return true;
        } catch (ManaException | PowerException ignored) {
            return false;
        }
    }

    @Override
    public List<Class<? extends AbstractPower>> getPowerIncompatibilities() {
        // Blocks use together with the gravity, invisibility, time and Deceit powers listed.
        return List.of(GravityManipulationParalysis.class, GravityManipulationTelekinesis.class, Invisibility.class, TimeManipulationSlowdown.class, TimeManipulationSpeedUp.class, DeceitWave.class);
    }
}
