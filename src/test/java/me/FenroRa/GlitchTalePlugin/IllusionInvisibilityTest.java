/*
 * Checks two powers that work on packets, using a ProtocolLibrary listener and the console's
 * packet log. Uma, inverted, casts the illusion on Vic. Afterwards Wes sees Uma's relative moves
 * as they are while Vic sees one axis mirrored, and a long teleport reaches Vic only once the
 * power finishes after 1200 ticks. Invisibility makes Ivo's armour show as air to Pat, sends team
 * packets when the weather changes, and ends either by swapping again or when its time runs out.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import java.util.ArrayList;
import java.util.List;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent.MagicTrigger;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Fear.IllusionPower;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Integrity.Invisibility;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Job 30: packet-driven powers: the movement illusion (mirrored moves, dropped teleports) and Integrity's invisibility. */
class IllusionInvisibilityTest extends PowerSteps {

    @Test
    void movementIllusionMirrorsTheCastersMovesForTheVictimOnly() {
        run("join Uma", "join Vic", "join Wes", "Vic tp 0.5 64 10.5", "Wes tp 5.5 64 0.5",
                "Uma /regeneratesoul 100 0 0 0 0 0", "/setlove 16 Uma", "Uma /setinverted");
        // The power class is bound to PRESSF, which the "swap" line triggers.
        holder("Uma").setPower(MagicTrigger.PRESSF, IllusionPower.class);
        assertTrue(run("Uma swap", "Uma sneak", "Uma leftclick", "tick").contains("[Uma] chat: gt.power.illusion.success(Vic)"));

        // This value is matched against the first integer field of each move packet to pick out
        // the packets about Uma.
        int uma = holder("Uma").getNMSPlayer().ah();
        List<String> seen = new ArrayList<>();
        // For each relative-move packet about Uma that goes to a player other than Uma, records
        // the receiver and the signs of the packet's first and third short fields, the x and z
        // deltas.
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(GlitchTalePlugin.getInstance(), PacketType.Play.Server.REL_ENTITY_MOVE) {
            @Override
            public void onPacketSending(PacketEvent event) {
                if (event.getPacket().getIntegers().read(0) != uma || event.getPlayer().getName().equals("Uma")) return;
                seen.add(event.getPlayer().getName() + " " + Math.signum(event.getPacket().getShorts().read(0)) + " " + Math.signum(event.getPacket().getShorts().read(2)));
            }
        });
        // Wes gets both deltas positive. Vic gets one of the two signs flipped, either one.
        run("Uma tp 1.5 64 1.5", "tick");
        assertTrue(seen.contains("Wes 1.0 1.0"), seen.toString());
        assertTrue(seen.contains("Vic -1.0 1.0") || seen.contains("Vic 1.0 -1.0"), seen.toString());

        // A jump of about 19 blocks on each axis reaches Wes as a teleport packet but is withheld
        // from Vic.
        String far = run("Uma tp 20.5 64 20.5", "tick");
        assertTrue(far.contains("[Wes] packet: PacketPlayOutEntityTeleport") && !far.contains("[Vic] packet: PacketPlayOutEntityTeleport"), far);
        // The end of the illusion sends Vic the withheld teleport and leaves the power inactive.
        String end = run("tick 1200");
        assertTrue(end.contains("[Uma] chat: gt.power.illusion.finish") && end.contains("[Vic] packet: PacketPlayOutEntityTeleport"), end);
        assertFalse(holder("Uma").getPower(MagicTrigger.PRESSF).isActive());
    }

    @Test
    void invisibilityBlanksArmourForOthersUntilItEnds() {
        run("join Ivo", "join Pat", "Ivo tp 40.5 64 0.5", "Pat tp 42.5 64 0.5", "Ivo /regeneratesoul 0 0 0 0 100 0", "/setlove 15 Ivo");
        player("Ivo").getEquipment().setHelmet(new ItemStack(Material.IRON_HELMET));
        holder("Ivo").setPower(MagicTrigger.PRESSF, Invisibility.class);
        int ivo = holder("Ivo").getNMSPlayer().ah();
        // The swap starts invisibility, and the tp moves Ivo one block so the packets to Pat
        // appear in this output.
        String on = run("Ivo swap", "Ivo show", "Ivo tp 41.5 64 0.5");
        assertTrue(on.contains("[Ivo] chat: gt.power.invis.start") && on.contains("[Ivo] effect: invisibility"), on);
        // The power's packet listener rewrites every equipment packet about Ivo: all armour empty, hands kept.
        assertTrue(on.contains("[Pat] packet: EquipmentChange " + ivo + " HEAD AIR CHEST AIR LEGS AIR FEET AIR HAND AIR OFF_HAND AIR"), on);
        // Starting the power alone sends no team packet.
        assertFalse(on.contains("PacketPlayOutScoreboardTeam"), on);
        // A team packet goes to Pat after the rain starts and Ivo walks, and another after the
        // weather clears.
        assertTrue(run("weather rain", "Ivo walk 41.5 64 1.5").contains("[Pat] packet: PacketPlayOutScoreboardTeam"));
        assertTrue(run("weather clear").contains("[Pat] packet: PacketPlayOutScoreboardTeam"));

        // A second swap stops the power, and Pat gets the real helmet back in an equipment packet.
        String off = run("Ivo swap", "Ivo show");
        assertTrue(off.contains("[Ivo] chat: gt.power.invis.stop") && off.contains("[Pat] packet: EquipmentChange " + ivo + " HEAD IRON_HELMET"), off);
        assertFalse(off.contains("effect: invisibility"), off);

        // From this start, the stop must not come within 2990 ticks but must come within the next
        // 20.
        run("Ivo swap");
        assertFalse(run("tick 2990").contains("gt.power.invis.stop"));
        assertTrue(run("tick 20").contains("[Ivo] chat: gt.power.invis.stop"));
    }
}
