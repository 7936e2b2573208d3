package me.FenroRa.GlitchTalePlugin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;

/** Steps shared by the soul, menu and power tests: find a menu slot or an entity id in what the console printed. */
abstract class PowerSteps extends ConsoleTest {

    /** The slot of the open menu whose item is named name. */
    static int slotOf(String out, String name) {
        Matcher m = Pattern.compile("slot: (\\d+): \\S+ x\\d+ \"" + Pattern.quote(name) + "\"").matcher(out);
        assertTrue(m.find(), name + " in\n" + out);
        return Integer.parseInt(m.group(1));
    }

    /** The id of the last entity of the class (simple name) in the output of "entities" or "spawn". */
    static int idOf(String out, String nmsClass) {
        Matcher m = Pattern.compile("(?:entity|spawned): (\\d+) \\S+ \"[^\"]*\" " + nmsClass + " ").matcher(out);
        int id = -1;
        while (m.find()) id = Integer.parseInt(m.group(1));
        assertTrue(id >= 0, nmsClass + " in\n" + out);
        return id;
    }

    static org.bukkit.entity.Entity entity(int id) {
        return ((CraftWorld) console.server.getWorlds().get(0)).getHandle().entity(id).getBukkitEntity();
    }

    /** Drops a fallen soul of the type at the player and absorbs it (right-click). */
    static void absorb(String name, String type) {
        String out = run(name + " /gtdebug fallensoul " + type, "entities");
        run(name + " rightclick-entity " + idOf(out, "Interaction"));
    }

    /** Binds the power to F through /powerselection and its menus. */
    static void bindToF(String name, String power) {
        String menu = run(name + " /powerselection", name + " click 16");
        run(name + " click " + slotOf(menu, "gt.menu.power." + power + ".name"));
    }
}
