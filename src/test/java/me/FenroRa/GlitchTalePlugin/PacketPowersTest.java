/*
 * Checks powers that act through per-player packets. The flags helper hooks ProtocolLib's outgoing
 * entity-metadata packets and records the flags byte that one viewer receives for one entity.
 * justice prepares a full-Justice caster with love 10 and a villager target six blocks away. The
 * tests trigger Telekinesis and read both console packet lines and recorded flags. They check that
 * the outline reaches only the caster, that the glow exists only client-side, and that the
 * selector tracks, refuses or cancels according to its rules.
 */
package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedDataValue;
import java.util.ArrayList;
import java.util.List;
import me.FenroRa.GlitchTalePlugin.Logic.Events.MagicMoveEvent.MagicTrigger;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.Human.Justice.Telekinesis;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.Test;

/** Job 30: packet-driven powers: an entity selector's client-side outline and Telekinesis' client-side glow; the selector's rules. */
class PacketPowersTest extends PowerSteps {

    /** The entity flags (metadata 0) of entity that viewer's client receives, as the plugin's listeners leave them. */
    private static List<Byte> flags(String viewer, int entity) {
        // The returned list keeps filling as later packets are sent, because the listener is never
        // removed, so flags must be called before the actions it should observe.
        List<Byte> seen = new ArrayList<>();
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(GlitchTalePlugin.getInstance(), PacketType.Play.Server.ENTITY_METADATA) {
            @Override
            public void onPacketSending(PacketEvent event) {
                // Field 0 of the metadata packet is the entity id; packets for other viewers or
                // entities are ignored.
                if (!event.getPlayer().getName().equals(viewer) || event.getPacket().getIntegers().read(0) != entity) return;
                // Only index 0, the entity flags byte, is recorded.
                for (WrappedDataValue v : event.getPacket().getDataValueCollectionModifier().read(0)) if (v.getIndex() == 0) seen.add((Byte) v.getValue());
            }
        });
        return seen;
    }

    private static int lastGlow(List<Byte> flags) {
        // Bit 0x40 of the flags byte is the glowing flag; the result is 0x40 or 0 for the last
        // packet seen, and it throws if none was seen.
        return flags.get(flags.size() - 1) & 0x40;
    }

    private static int justice(String name) {
        run("join " + name, name + " /regeneratesoul 0 100 0 0 0 0", "/setlove 10 " + name);
        // Placing each caster at x = 10 × name length keeps the tests apart, e.g. a two-letter
        // name stands at x 20.5 with its villager at z 6.5.
        int x = name.length() * 10;
        run(name + " tp " + x + ".5 64 0.5");
        return idOf(run("spawn villager " + x + ".5 64 6.5"), "EntityMonster");
    }

    @Test
    void telekinesisOutlinesGrabsAndGlowsItsTarget() {
        int target = justice("Jo");
        // The second player stands five blocks from the caster, close enough to receive packets
        // about the villager.
        run("join Vi", "Vi tp 25.5 64 0.5");
        bindToF("Jo", "telekinesis");
        List<Byte> glow = flags("Vi", target);
        String outline = run("Jo swap", "tick");
        assertTrue(outline.contains("[Jo] packet: PacketPlayOutSpawnEntity") && outline.contains("[Jo] actionbar: gt.power.selector.entityhint"), outline);
        // The outline entity is spawned only in the caster's client.
        assertFalse(outline.contains("[Vi] packet: PacketPlayOutSpawnEntity"), outline);

        String grab = run("Jo sneak", "Jo leftclick", "tick");
        assertTrue(grab.contains("[Jo] actionbar: gt.power.selector.entitysuccess(entity.minecraft.villager)"), grab);
        assertTrue(grab.contains("[Vi] packet: PacketPlayOutScoreboardTeam"), grab);
        // The watcher's client sees the glow bit set while the server-side entity is not glowing,
        // so the glow exists only in packets.
        assertEquals(0x40, lastGlow(glow));
        assertFalse(((CraftEntity) entity(target)).getHandle().glowing);

        // Unsneaking and swinging releases the target: the last flags packet clears the glow and
        // the power ends.
        run("Jo unsneak", "Jo leftclick", "tick");
        assertEquals(0, lastGlow(glow));
        assertFalse(holder("Jo").getPower(MagicTrigger.PRESSF).isActive());
    }

    @Test
    void selectorFollowsItsTargetRefusesBadOnesAndEndsOnASwing() {
        int target = justice("Kai");
        holder("Kai").setPower(MagicTrigger.PRESSF, Telekinesis.class);
        run("Kai swap", "tick");
        LivingEntity villager = (LivingEntity) entity(target);
        // Moving the villager one block makes the next tick send the caster a teleport packet for
        // the outline.
        villager.teleport(villager.getLocation().add(0, 0, 1));
        assertTrue(run("tick").contains("[Kai] packet: PacketPlayOutEntityTeleport"));
        // A swing while standing ends the selection, and swapping again outlines the target anew.
        assertTrue(run("Kai leftclick", "Kai swap", "tick").contains("[Kai] packet: PacketPlayOutSpawnEntity"), "outlined again");

        double health = villager.getHealth();
        // Hitting the selected target during selection leaves its health unchanged.
        run("Kai hit " + target);
        assertEquals(health, villager.getHealth());
        // A target tagged "dome" is refused with entityfail2.
        villager.addScoreboardTag("dome");
        assertTrue(run("Kai sneak", "Kai leftclick").contains("gt.power.selector.entityfail2"));
        villager.teleport(new Location(villager.getWorld(), 60, 64, 60));
        // After the villager is moved far away, a grab is refused with entityfail1.
        assertTrue(run("tick 6", "Kai leftclick").contains("gt.power.selector.entityfail1"));

        assertTrue(run("tick 6", "Kai unsneak", "Kai leftclick").contains("[Kai] actionbar: gt.power.selector.cancel"));
        assertFalse(holder("Kai").getPower(MagicTrigger.PRESSF).isActive());
    }
}
