// Stand-in for the Minecraft 1.20.2 server type net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment (written from the plugin's calls).
package net.minecraft.network.protocol.game;

import com.mojang.datafixers.util.Pair;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.item.ItemStack;

/** Field c (the slot list) is replaced by reflection in the plugin's listeners, so it is not final. */
public class PacketPlayOutEntityEquipment implements Packet<PacketListenerPlayOut> {
    private final int b;
    private List<Pair<EnumItemSlot, ItemStack>> c;

    public PacketPlayOutEntityEquipment(int entityId, List<Pair<EnumItemSlot, ItemStack>> slots) {
        this.b = entityId;
        this.c = slots;
    }

    public int a() { return b; }

    public List<Pair<EnumItemSlot, ItemStack>> d() { return c; }

    /** As the console prints it: the entity id, then each slot with its item type. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("EquipmentChange " + b);
        for (Pair<EnumItemSlot, ItemStack> slot : c) text.append(' ').append(slot.getFirst().bukkit).append(' ').append(slot.getSecond().asBukkitCopy().getType());
        return text.toString();
    }
}
