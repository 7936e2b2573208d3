/*
 * Builds a tree of plugin advancements in the "glitchtale" namespace and merges them into the
 * running server's advancement data. initializeAdvancements creates every static CustomAdvancement
 * entry with its parent first. Each constructor builds a holder from an icon, a frame type and an
 * optional parent, and records it in the shared customHolders map. The method then merges those
 * holders with the manager's existing map and passes them on to the manager. The static entries
 * stay null until that method has run.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Advancements;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.Logic.Util.EntityUtil;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementDisplay;
import net.minecraft.advancements.AdvancementFrameType;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.TreeNodePosition;
import net.minecraft.advancements.critereon.CriterionTriggerImpossible;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.AdvancementDataWorld;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R2.CraftServer;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.jetbrains.annotations.Nullable;

public class CustomAdvancement {
    /**
     * Every constructor adds its holder here under its glitchtale key, so a second entry built
     * with the same key string replaces the first one.
     */
    private static final Map<MinecraftKey, AdvancementHolder> customHolders = new HashMap<>();

    // Null if the custom advancements have not been initialized yet
    public static AdvancementDataWorld advancementManager;

    /**
     * Each of these stays null until initializeAdvancements assigns it.
     */
    public static CustomAdvancement ROOT;
    public static CustomAdvancement ROOT_TRAITS;
    public static CustomAdvancement ROOT_ITEMS;
    public static CustomAdvancement ROOT_SOULS;
    public static CustomAdvancement PERFECT_COUNTER;
    public static CustomAdvancement QUICK_DESCENT;
    public static CustomAdvancement TIME_PARADOX;
    public static CustomAdvancement FLAMES_OF_IRONY;
    public static CustomAdvancement AN_EXCELLENT_HEALER;
    public static CustomAdvancement ALTERNATE_TIMELINE;
    public static CustomAdvancement MAGICAL_STORAGE;
    public static CustomAdvancement A_SAFER_GUN;
    public static CustomAdvancement A_GOOD_HEALER;
    public static CustomAdvancement MAGIC_DRAIN;
    public static CustomAdvancement GIVE_HER_HELL;
    public static CustomAdvancement NOT_PLAYING_COWARD;
    public static CustomAdvancement NOT_GASTER_BLASTER;
    public static CustomAdvancement THE_DARK_FIGURE;
    public static CustomAdvancement CHROMATIC_AID;
    public static CustomAdvancement LIFE_IN_GRAY;
    public static CustomAdvancement MEGALOMANIAC;
    public static CustomAdvancement TRUE_RESET;
    public static CustomAdvancement INVERT_TRAIT;
    public static CustomAdvancement ANIMOSITY;
    public static CustomAdvancement LOTTERY_LOSER;
    public static CustomAdvancement LOTTERY_WINNER;
    public static CustomAdvancement BETE_NOIRE;
    public static CustomAdvancement UNCONTROLLABLE;
    public static CustomAdvancement GENOCIDE;
    public static CustomAdvancement WEAK_SPOT;

    private final MinecraftKey key;
    private final AdvancementHolder advancementHolder;

    /**
     * Each child reads its parent's holder while it is being built, so a parent must be created
     * before its children; reordering would throw a NullPointerException. Run it at most once: a
     * second run rebuilds the same keys, which would then be in both c and customHolders, and
     * buildOrThrow rejects the duplicates.
     */
    public static void initializeAdvancements() {
        // ROOT is the only entry with a null parent. Because its key contains "root", ROOT and the
        // three ROOT_* entries get false for the two display flags set in the constructor.
        ROOT = new CustomAdvancement("root", Material.COPPER_INGOT, 1, null, AdvancementFrameType.a);
        ROOT_ITEMS = new CustomAdvancement("root_items", Material.RECOVERY_COMPASS, 29, ROOT.getAdvancementHolder(), AdvancementFrameType.a);
        ROOT_SOULS = new CustomAdvancement("root_souls", Material.RECOVERY_COMPASS, 32, ROOT.getAdvancementHolder(), AdvancementFrameType.a);
        ROOT_TRAITS = new CustomAdvancement("root_traits", Material.RECOVERY_COMPASS, 30, ROOT.getAdvancementHolder(), AdvancementFrameType.a);
        MAGICAL_STORAGE = new CustomAdvancement("magical_storage", Material.RECOVERY_COMPASS, 2, ROOT_ITEMS.getAdvancementHolder(), AdvancementFrameType.a);
        MAGIC_DRAIN = new CustomAdvancement("magic_drain", Material.RECOVERY_COMPASS, 1, ROOT_ITEMS.getAdvancementHolder(), AdvancementFrameType.a);
        LIFE_IN_GRAY = new CustomAdvancement("life_in_gray", Material.LEATHER_HORSE_ARMOR, 1, ROOT_SOULS.getAdvancementHolder(), AdvancementFrameType.a);
        GIVE_HER_HELL = new CustomAdvancement("give_her_hell", Material.RECOVERY_COMPASS, 12, MAGICAL_STORAGE.getAdvancementHolder(), AdvancementFrameType.a);
        NOT_PLAYING_COWARD = new CustomAdvancement("not_playing_coward", Material.RECOVERY_COMPASS, 11, MAGICAL_STORAGE.getAdvancementHolder(), AdvancementFrameType.a);
        NOT_GASTER_BLASTER = new CustomAdvancement("not_gaster_blaster", Material.RECOVERY_COMPASS, 14, MAGICAL_STORAGE.getAdvancementHolder(), AdvancementFrameType.a);
        A_SAFER_GUN = new CustomAdvancement("safer_gun", Material.RECOVERY_COMPASS, 13, NOT_GASTER_BLASTER.getAdvancementHolder(), AdvancementFrameType.a);
        A_GOOD_HEALER = new CustomAdvancement("good_healer", Material.RECOVERY_COMPASS, 10, NOT_PLAYING_COWARD.getAdvancementHolder(), AdvancementFrameType.a);
        LOTTERY_LOSER = new CustomAdvancement("lottery_loser", Material.COPPER_INGOT, 8, ROOT_SOULS.getAdvancementHolder(), AdvancementFrameType.c);
        LOTTERY_WINNER = new CustomAdvancement("lottery_winner", Material.COPPER_INGOT, 37, LOTTERY_LOSER.getAdvancementHolder(), AdvancementFrameType.c);
        ANIMOSITY = new CustomAdvancement("animosity", Material.RECOVERY_COMPASS, 16, ROOT_SOULS.getAdvancementHolder(), AdvancementFrameType.a);
        MEGALOMANIAC = new CustomAdvancement("megalomaniac", Material.COPPER_INGOT, 9, ROOT_SOULS.getAdvancementHolder(), AdvancementFrameType.a);
        TRUE_RESET = new CustomAdvancement("true_reset", Material.RECOVERY_COMPASS, 3, MEGALOMANIAC.getAdvancementHolder(), AdvancementFrameType.b);
        // The display text keys follow these key strings, not the field names: INVERT_TRAIT uses
        // gt.advancement.bete_noire.name.
        INVERT_TRAIT = new CustomAdvancement("bete_noire", Material.RECOVERY_COMPASS, 27, ANIMOSITY.getAdvancementHolder(), AdvancementFrameType.b);
        BETE_NOIRE = new CustomAdvancement("bete_noire_true", Material.RECOVERY_COMPASS, 26, INVERT_TRAIT.getAdvancementHolder(), AdvancementFrameType.b);
        PERFECT_COUNTER = new CustomAdvancement("perfect_counter", Material.LINGERING_POTION, 14, ROOT_TRAITS.getAdvancementHolder(), AdvancementFrameType.a);
        QUICK_DESCENT = new CustomAdvancement("quick_descent", Material.LINGERING_POTION, 24, ROOT_TRAITS.getAdvancementHolder(), AdvancementFrameType.a);
        TIME_PARADOX = new CustomAdvancement("time_paradox", Material.LINGERING_POTION, 33, ROOT_TRAITS.getAdvancementHolder(), AdvancementFrameType.a);
        // Uses the ItemStack constructor directly, so this icon skips getIcon: it gets no model
        // data number and no white tint.
        FLAMES_OF_IRONY = new CustomAdvancement("flames_of_irony", new ItemStack(Material.IRON_SWORD), ROOT_TRAITS.getAdvancementHolder(), AdvancementFrameType.a);
        AN_EXCELLENT_HEALER = new CustomAdvancement("an_excellent_healer", Material.LINGERING_POTION, 19, ROOT_TRAITS.getAdvancementHolder(), AdvancementFrameType.a);
        ALTERNATE_TIMELINE = new CustomAdvancement("alternate_timeline", Material.LINGERING_POTION, 39, ROOT_TRAITS.getAdvancementHolder(), AdvancementFrameType.a);
        THE_DARK_FIGURE = new CustomAdvancement("the_dark_figure", Material.NETHERITE_CHESTPLATE, 1, MAGIC_DRAIN.getAdvancementHolder(), AdvancementFrameType.a);
        UNCONTROLLABLE = new CustomAdvancement("uncontrollable", Material.COPPER_INGOT, 11, ANIMOSITY.getAdvancementHolder(), AdvancementFrameType.b);
        CHROMATIC_AID = new CustomAdvancement("chromatic_aid", Material.LEATHER_HORSE_ARMOR, 2, GIVE_HER_HELL.getAdvancementHolder(), AdvancementFrameType.b);
        GENOCIDE = new CustomAdvancement("genocide", Material.COPPER_INGOT, 10, MEGALOMANIAC.getAdvancementHolder(), AdvancementFrameType.b);
        WEAK_SPOT = new CustomAdvancement("weak_spot", Material.TIPPED_ARROW, 45, LIFE_IN_GRAY.getAdvancementHolder(), AdvancementFrameType.b);

        // The cast only succeeds on the CraftBukkit server of the imported v1_20_R2 package; on
        // any other server it throws ClassCastException.
        advancementManager = ((CraftServer) Bukkit.getServer()).getHandle().b().at.b().e();
        // Copies the existing entries of c first and then every custom holder into a new immutable
        // map that replaces c. buildOrThrow throws IllegalArgumentException if any custom key is
        // already in c.
        var builderMap = ImmutableMap.<MinecraftKey, AdvancementHolder>builder();
        builderMap.putAll(advancementManager.c);
        builderMap.putAll(customHolders);
        advancementManager.c = builderMap.buildOrThrow();
        // This call runs only after c has been replaced, so the merged map already holds every
        // custom key.
        advancementManager.a().a(customHolders.values());
        // The layout call runs only when the lookup by ROOT's key returns a node; a null result
        // skips it without error.
        AdvancementNode rootNode = advancementManager.a().a(ROOT.getKey());
        if (rootNode != null) {
            TreeNodePosition.a(rootNode);
        }
    }

    /**
     * Builds one serialized advancement from the icon, two text keys, a fixed background texture,
     * the frame type and a single criterion. It then turns it into a holder under
     * glitchtale:keyString and records it. For example, "magic_drain" uses
     * gt.advancement.magic_drain.name and gt.advancement.magic_drain.desc.
     */
    public CustomAdvancement(String keyString, ItemStack itemStack, @Nullable AdvancementHolder parentAdvancement, AdvancementFrameType frameType) {
        // The two display flags are false when keyString contains "root" anywhere, as in
        // "root_souls", and true otherwise, as in "genocide". The last flag is always false. The
        // only criterion uses the impossible trigger, so play never meets it.
        Advancement.SerializedAdvancement characterAdvancement = Advancement.SerializedAdvancement.b()
                .a(AdvancementRequirements.a.a)
                .a(new AdvancementDisplay(CraftItemStack.asNMSCopy(itemStack),
                        IChatBaseComponent.c("gt.advancement." + keyString + ".name"),
                        IChatBaseComponent.c("gt.advancement." + keyString + ".desc"),
                        new MinecraftKey("textures/block/smooth_basalt.png"),
                        frameType,
                        !keyString.contains("root"),
                        !keyString.contains("root"),
                        false))
                .a("criteria", new Criterion<>(new CriterionTriggerImpossible(), new CriterionTriggerImpossible.a()));
        // Only ROOT passes null in initializeAdvancements, so it is the only entry built without a
        // parent.
        if(parentAdvancement != null)
            characterAdvancement.a(parentAdvancement);
        this.key = new MinecraftKey("glitchtale", keyString);
        this.advancementHolder = characterAdvancement.b(key);
        customHolders.put(key, advancementHolder);
    }

    /**
     * Turns a material and a model data number into an icon through getIcon. For example,
     * PERFECT_COUNTER passes (LINGERING_POTION, 14) and gets a white-tinted potion.
     */
    public CustomAdvancement(String key, Material material, int modelData, @Nullable AdvancementHolder parentAdvancement, AdvancementFrameType frameType) {
        this(key, getIcon(material, modelData), parentAdvancement, frameType);
    }

    /**
     * Gets the item for the material and number from EntityUtil and tints it white when its meta
     * is potion or leather armor meta. It then writes the meta back onto the stack.
     */
    private static ItemStack getIcon(Material material, int modelData) {
        ItemStack icon = EntityUtil.getItemWithModelData(material, modelData);
        ItemMeta meta = icon.getItemMeta();
        if (meta instanceof PotionMeta potionMeta) {
            potionMeta.setColor(Color.WHITE);
        }
        if (meta instanceof LeatherArmorMeta leatherArmorMeta) {
            leatherArmorMeta.setColor(Color.WHITE);
        }
        icon.setItemMeta(meta);
        return icon;
    }

    public AdvancementHolder getAdvancementHolder() {
        return advancementHolder;
    }

    public MinecraftKey getKey() {
        return key;
    }
}
