// Stand-in for the CraftBukkit v1_20_R2 type org.bukkit.craftbukkit.v1_20_R2.inventory.CraftInventoryPlayer (written from the plugin's calls).
package org.bukkit.craftbukkit.v1_20_R2.inventory;

import com.destroystokyo.paper.event.player.PlayerArmorChangeEvent;
import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Slots 0-8 hotbar, 9-35 storage, 36 boots, 37 leggings, 38 chestplate, 39 helmet, 40 off hand. */
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory, EntityEquipment {
    private int heldItemSlot;

    public CraftInventoryPlayer(HumanEntity owner) {
        super(owner, InventoryType.PLAYER, 41, Component.translatable("container.inventory"));
    }

    @Override
    protected int storageSize() {
        return 36;
    }

    static int slotOf(EquipmentSlot slot, int held) {
        return switch (slot) {
            case HAND -> held;
            case OFF_HAND -> 40;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
        };
    }

    /** A player's armour slot that changes fires PlayerArmorChangeEvent, as Paper does. */
    @Override
    public void setItem(int index, ItemStack item) {
        ItemStack old = getItem(index);
        super.setItem(index, item);
        ItemStack now = getItem(index);
        if (index < 36 || index > 39 || !(getHolder() instanceof Player player) || (old == null ? now == null : old.equals(now))) return;
        // The event fires at once, inside this set; Paper notices armour changes during the
        // player's tick and fires the event then.
        Bukkit.getPluginManager().callEvent(new PlayerArmorChangeEvent(player, PlayerArmorChangeEvent.SlotType.values()[39 - index], orAir(old), orAir(now)));
    }

    /** Equipment getters answer air rather than null, as in Bukkit. */
    private ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public void setItem(EquipmentSlot slot, ItemStack item) {
        setItem(slotOf(slot, heldItemSlot), item);
    }

    @Override
    public ItemStack getItem(EquipmentSlot slot) {
        return orAir(getItem(slotOf(slot, heldItemSlot)));
    }

    @Override
    public ItemStack getItemInMainHand() {
        return getItem(EquipmentSlot.HAND);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(EquipmentSlot.HAND, item);
    }

    @Override
    public ItemStack getItemInOffHand() {
        return getItem(EquipmentSlot.OFF_HAND);
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        setItem(EquipmentSlot.OFF_HAND, item);
    }

    @Override
    public ItemStack getHelmet() {
        return getItem(39);
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        setItem(39, helmet);
    }

    @Override
    public ItemStack getChestplate() {
        return getItem(38);
    }

    @Override
    public ItemStack getLeggings() {
        return getItem(37);
    }

    @Override
    public ItemStack getBoots() {
        return getItem(36);
    }

    @Override
    public ItemStack[] getArmorContents() {
        return new ItemStack[]{getItem(36), getItem(37), getItem(38), getItem(39)};
    }

    @Override
    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        // Only the index is stored; CraftBukkit also sends the client a packet naming the held
        // hotbar slot.
        this.heldItemSlot = slot;
    }

    @Override
    public HumanEntity getHolder() {
        return (HumanEntity) super.getHolder();
    }
}
