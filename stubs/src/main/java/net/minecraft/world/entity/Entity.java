// Stand-in for the Minecraft 1.20.2 server type net.minecraft.world.entity.Entity (written from the plugin's calls).
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPosition;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.sounds.SoundCategory;
import net.minecraft.util.RandomSource;
import net.minecraft.world.EnumHand;
import net.minecraft.world.EnumInteractionResult;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.level.World;
import net.minecraft.world.level.block.state.IBlockData;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AxisAlignedBB;
import net.minecraft.world.phys.Vec3D;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;

/** Position, rotation, velocity, world, id, UUID, name, tags and flags of one entity; l() is its tick. */
public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    public static final RandomSource SHARED_RANDOM = new RandomSource();

    private final EntityTypes<?> type;
    private final World level;
    private final int id = IDS.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    private Vec3D velocity = Vec3D.b;
    protected float width, height;
    /** tick count */
    public int ah;
    /** CraftBukkit: saved with the world */
    public boolean persist = true;
    public CreatureSpawnEvent.SpawnReason spawnReason;
    public boolean onGround, silent, noGravity, glowing, invisible, invulnerable, sneaking;
    public float fallDistance;
    public int fireTicks;
    private boolean removed;
    private IChatBaseComponent customName;
    private final Set<String> tags = new LinkedHashSet<>();
    private Entity vehicle;
    private final DataWatcher entityData = new DataWatcher(this);
    private final RandomSource random = new RandomSource();
    private CraftEntity bukkitEntity;

    public Entity(EntityTypes<?> type, World level) {
        this.type = type;
        this.level = level;
        this.width = type.width;
        this.height = type.height;
    }

    /** tick */
    public void l() {
        ah++;
        if (fireTicks > 0) fireTicks--;
        if (vehicle != null) {
            if (vehicle.dG()) vehicle = null;
            else e(vehicle.x, vehicle.y, vehicle.z);
        }
    }

    /** id */
    public int ah() { return id; }
    public EntityTypes<?> ag() { return type; }
    public UUID cv() { return uuid; }
    public String cw() { return uuid.toString(); }
    public DataWatcher al() { return entityData; }
    public World dL() { return level; }
    public RandomSource ef() { return random; }
    public DamageSources dM() { return level.damageSources(); }

    public double dq() { return x; }
    public double ds() { return y; }
    public double dw() { return z; }
    /** eye y */
    public double du() { return y + height * 0.85; }
    public float dB() { return yaw; }
    public float dD() { return pitch; }
    public float dg() { return height; }
    public float width() { return width; }
    public BlockPosition dl() { return new BlockPosition((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public AxisAlignedBB cG() { return new AxisAlignedBB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public Vec3D do_() { return velocity; }

    /** setPos */
    public void e(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        onGround = level != null && level.solid(x, y - 0.01, z);
    }

    /** setRot */
    public void a(float yaw, float pitch) {
        this.yaw = yaw % 360f;
        this.pitch = pitch % 360f;
    }

    public void r(float yaw) { this.yaw = yaw % 360f; }
    public void s(float pitch) { this.pitch = pitch % 360f; }
    /** head yaw */
    public void n(float yaw) { }
    /** body yaw */
    public void o(float yaw) { }

    /** moveTo (teleports and absolute moves) */
    public void b(double x, double y, double z, float yaw, float pitch) {
        e(x, y, z);
        a(yaw, pitch);
    }

    /** teleportTo */
    public void d(double x, double y, double z) { b(x, y, z, dB(), dD()); }

    /** setDeltaMovement */
    public void f(Vec3D velocity) { this.velocity = velocity; }

    /** move: no collisions but the ground, which stops a fall on top of a solid block. */
    public void a(EnumMoveType type, Vec3D movement) {
        double ny = y + movement.d;
        if (movement.d < 0 && level.solid(x + movement.c, ny, z + movement.e)) ny = Math.floor(ny) + 1;
        if (movement.d < 0 && !onGround) fallDistance -= (float) movement.d;
        e(x + movement.c, ny, z + movement.e);
        if (onGround) fallDistance = 0;
    }

    /** gravity, drag and the ground, for entities that just fall and drift */
    protected void physics(double gravity) {
        double vy = noGravity || onGround && velocity.d <= 0 ? 0 : velocity.d - gravity;
        if (velocity.c == 0 && vy == 0 && velocity.e == 0) return;
        a(EnumMoveType.a, new Vec3D(velocity.c, vy, velocity.e));
        f(new Vec3D(velocity.c * 0.6, onGround ? 0 : vy * 0.98, velocity.e * 0.6));
    }

    /** moveRelative: input turned by the yaw, times speed, added to the velocity */
    public void a(float speed, Vec3D input) {
        double sin = Math.sin(Math.toRadians(yaw)), cos = Math.cos(Math.toRadians(yaw));
        double ix = input.c * speed, iz = input.e * speed;
        f(velocity.e(new Vec3D(ix * cos - iz * sin, input.d * speed, iz * cos + ix * sin)));
    }

    /** distanceToSqr */
    public double f(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void b(IChatBaseComponent name) { customName = name; }
    public IChatBaseComponent customName() { return customName; }
    /** addTag */
    public boolean a(String tag) { return tags.add(tag); }
    public Set<String> tags() { return tags; }

    public void d(boolean silent) { this.silent = silent; }
    public void e(boolean noGravity) { this.noGravity = noGravity; }
    public void i(boolean glowing) { this.glowing = glowing; }
    public void j(boolean invisible) { this.invisible = invisible; }
    /** the shared flags byte (entity data slot 0): 0x01 on fire, 0x02 sneaking, 0x20 invisible, 0x40 glowing */
    public byte sharedFlags() {
        return (byte) ((fireTicks > 0 ? 0x01 : 0) | (sneaking ? 0x02 : 0) | (invisible ? 0x20 : 0) | (glowing ? 0x40 : 0));
    }

    /** isShiftKeyDown */
    public boolean bR() { return sneaking; }
    public boolean M_() { return false; }
    public boolean aX() { return false; }
    public boolean bl() { return false; }
    /** controlled here (by the server) */
    public boolean cW() { return true; }

    /** startRiding: the rider follows the vehicle's position every tick. */
    public boolean n(Entity vehicle) {
        this.vehicle = vehicle;
        e(vehicle.x, vehicle.y, vehicle.z);
        return true;
    }

    public boolean bN() { return vehicle != null; }

    public boolean dG() { return removed; }
    /** isAlive */
    public boolean bv() { return !removed; }
    /** remove */
    public void a(RemovalReason reason) { b(reason); }
    /** setRemoved */
    public void b(RemovalReason reason) { removed = true; }
    /** kill */
    public void aj() { a(RemovalReason.a); }

    /** whether rays and projectiles can hit it */
    public boolean isPickable() { return false; }

    /** interact (a player's right click) */
    public EnumInteractionResult a(EntityHuman player, EnumHand hand) { return EnumInteractionResult.d; }
    /** playerTouch: a player's box overlaps this entity */
    public void b_(EntityHuman player) { }

    public CraftEntity getBukkitEntity() {
        if (bukkitEntity == null) bukkitEntity = createBukkitEntity();
        return bukkitEntity;
    }

    protected CraftEntity createBukkitEntity() { return new CraftEntity(this); }

    // Overridable hooks the plugin's entities override; the stand-in has no sounds, collisions or pushing.
    public SoundCategory da() { return SoundCategory.g; }
    public void a(GameEvent event) { }
    public void g(Entity entity) { }
    public boolean h(Entity entity) { return false; }
    public boolean canCollideWithBukkit(Entity entity) { return false; }
    protected boolean shouldHardCollide() { return false; }
    protected boolean V() { return true; }
    public boolean aW() { return false; }
    public boolean bx() { return false; }
    public boolean bM() { return true; }
    protected boolean aR() { return true; }
    public int h_() { return 0xFFFFFF; }
    public void dx() { }
    protected void a(double fallen, boolean onGround, IBlockData state, BlockPosition pos) { }
    protected void b(BlockPosition pos, IBlockData state) { }

    /** a = killed, b = discarded, d = unloaded with its player */
    public enum RemovalReason { a, b, d }
}
