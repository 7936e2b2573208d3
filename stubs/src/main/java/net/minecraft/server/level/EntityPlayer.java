// Stand-in for the Minecraft 1.20.2 server type net.minecraft.server.level.EntityPlayer (written from the plugin's calls).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.kyori.adventure.text.Component;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.server.AdvancementDataPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityPose;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.level.EnumGamemode;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R2.util.Out;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

/** A server player: connection c, game mode, advancements; dies with a PlayerDeathEvent and stays until respawn. */
public class EntityPlayer extends EntityHuman {
    public PlayerConnection c;
    public final MinecraftServer server;
    public EnumGamemode gameMode = EnumGamemode.a;
    public EntityPose pose = EntityPose.a;
    private AdvancementDataPlayer advancements;

    /**
     * The client information argument is ignored here, unlike Minecraft, where it sets the
     * player's client options.
     */
    public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, ClientInformation clientInformation) {
        super(world, profile);
        this.server = server;
        this.c = new PlayerConnection(this);
    }

    /** getAdvancements */
    public AdvancementDataPlayer O() {
        if (advancements == null) advancements = new AdvancementDataPlayer(this);
        return advancements;
    }

    /** scoreboard name */
    public String cx() { return fQ().getName(); }

    /** tab list name (none set) */
    public IChatBaseComponent N_() { return null; }

    /** setPose */
    public void b(EntityPose pose) { this.pose = pose; }

    @Override
    public boolean M_() { return gameMode == EnumGamemode.d; }

    @Override
    public boolean isCreative() { return gameMode == EnumGamemode.b; }

    /**
     * Prints the plain text through Out instead of sending a system chat packet to the client, as
     * Minecraft does.
     */
    @Override
    public void a(IChatBaseComponent message) { Out.print(cx(), "chat", message.getString()); }

    @Override
    public boolean a(DamageSource source, float amount) {
        if ((isCreative() || M_()) && !source.a(DamageTypes.R) && !source.a(DamageTypes.m)) return false;
        return super.a(source, amount);
    }

    /** Death: PlayerDeathEvent with the inventory as drops and the damage type's death message, which is broadcast. */
    @Override
    public void die(DamageSource source) {
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : inventory().getContents()) if (item != null && !item.getType().isAir()) drops.add(item);
        PlayerDeathEvent event = new PlayerDeathEvent(getBukkitEntity(), drops, 0, source.deathMessage(this));
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            if (eu() <= 0) c(1);
            return;
        }
        Component message = event.deathMessage();
        if (message != null) Bukkit.broadcast(message);
        inventory().clear();
        dropAll(event.getDrops());
    }

    @Override
    public CraftPlayer getBukkitEntity() { return (CraftPlayer) super.getBukkitEntity(); }

    @Override
    protected CraftEntity createBukkitEntity() { return new CraftPlayer(this); }
}
