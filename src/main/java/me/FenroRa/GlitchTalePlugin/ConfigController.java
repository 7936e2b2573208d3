/*
 * Wraps the plugin's Bukkit config.yml with typed getters, and migrates older config files when
 * the object is built. The constructor writes the bundled default file if none exists, then
 * checkUpdate compares the stored "version" key against 5. On a mismatch it saves the values of
 * every key group known to that version, overwrites the file with the bundled copy, then writes
 * those saved values back over the fresh defaults. Each getter reads the live config on every call
 * with a hard-coded default, and some clamp or replace out-of-range values. The allowsAnother*
 * methods count current holders from HolderManager against a configured cap, where -1 means no
 * cap.
 */
package me.FenroRa.GlitchTalePlugin;

import java.util.HashMap;
import java.util.Map;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.HolderManager;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.AbstractSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.BeteNoireSoul;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.TraitedSoul;

public class ConfigController {

    /**
     * Keys carried over from any older file, since they are saved for every version; each later
     * CONFIG_N group is saved only when the stored version is at least N.
     */
    private final static String[] CONFIG_1 = {"discord-gt-channel", "ambient-destruction", "unofficial-powers", "show-regens-in-discord", "show-levelup-in-discord", "sync-roles", "monster-role", "determination-role",
            "bravery-role", "justice-role", "kindness-role", "patience-role", "integrity-role", "perseverance-role", "traitless-role",
            "dual-traited-role"};

    private final static String[] CONFIG_2 = {"spoiler-powers", "story-powers"};
    private final static String[] CONFIG_3 = {"reset-mode", "reset-soul-on-death", "reset-has-memory", "reset-randomness-aid", "reset-love-requirement", "reset-soul-requirement", "reset-arnicite-requirement", "max-determination-souls-allowed", "max-bete-noires-allowed", "max-inverted-allowed", "max-dual-traited-allowed", "traitless-population-percent", "bete-noire-death-reset"};
    private final static String[] CONFIG_4 = {"merged-power-lock", "inversion-destroys-dual-chance"};

    private final static String[] CONFIG_5 = {"colored-names"};

    private final GlitchTalePlugin plugin;

    /**
     * saveDefaultConfig runs before checkUpdate so there is always a file on disk for the version
     * check to read.
     */
    ConfigController(GlitchTalePlugin plugin){
        this.plugin = plugin;
        plugin.saveDefaultConfig();
        checkUpdate();
    }

    public String getDiscordChannel(){
        return plugin.getConfig().getString("discord-gt-channel", "-1");
    }

    public boolean getAmbientDestruction(){
        return plugin.getConfig().getBoolean("ambient-destruction", false);
    }

    public boolean getUsesUnofficialPowers(){
        return plugin.getConfig().getBoolean("unofficial-powers", false);
    }

    public boolean getUsesSpoilerPowers(){
        return plugin.getConfig().getBoolean("spoiler-powers", false);
    }

    public boolean getUsesStoryPowers(){
        return plugin.getConfig().getBoolean("story-powers", true);
    }

    public boolean showRegenInDiscord(){
        return plugin.getConfig().getBoolean("show-regens-in-discord", true);
    }

    public boolean showLevelUpInDiscord(){
        return plugin.getConfig().getBoolean("show-levelup-in-discord", true);
    }

    public boolean lockMergedPowers(){
        return plugin.getConfig().getBoolean("merged-power-lock", true);
    }

    public boolean syncRoles(){
        return plugin.getConfig().getBoolean("sync-roles", true);
    }

    /**
     * A null trait selects the monster role; otherwise the key is built from the enum name, e.g.
     * Trait.BRAVERY gives "bravery-role". Unset roles come back as "-1".
     */
    public String getTraitRole(Trait trait){
        if (trait == null) return plugin.getConfig().getString("monster-role", "-1");
        return plugin.getConfig().getString( trait.name().toLowerCase() + "-role", "-1");
    }

    public String getDualTraitedRole(){
        return plugin.getConfig().getString( "dual-traited-role", "-1");
    }

    public enum NextLifeMode{
        FULL,
        DISABLED,
        RANDOM,
        PARTIAL
    }

    /**
     * Matching ignores case, so "random" or "Random" both give RANDOM; any unknown string, such as
     * "none", falls back to FULL.
     */
    public NextLifeMode getNextLifeMode(){
        String s = plugin.getConfig().getString("reset-mode", "FULL");
        for (NextLifeMode mode : NextLifeMode.values()){
            if (mode.name().equalsIgnoreCase(s)) return mode;
        }
        return NextLifeMode.FULL;
    }

    public boolean getDeathReset(){
        return plugin.getConfig().getBoolean("reset-soul-on-death", false);
    }

    public boolean getNextLifeMemory(){
        return plugin.getConfig().getBoolean("reset-has-memory", true);
    }

    public boolean getResetPseudorandomness(){
        return plugin.getConfig().getBoolean("reset-randomness-aid", true);
    }

    /**
     * Values outside 1..20 become -1, so 0 or 25 both return -1, while 15 is returned unchanged.
     */
    public int getResetLoveRequirement(){
        int i = plugin.getConfig().getInt("reset-love-requirement", 15);
        if (i < 1 || i > 20) i = -1;
        return i;
    }

    /**
     * Clamped into the 0..100 range, so 150 becomes 100 and -5 becomes 0.
     */
    public int getInversionDestroyDualChance(){
        int i = plugin.getConfig().getInt("inversion-destroys-dual-chance", 80);
        i = Math.max(0, Math.min(i, 100));
        return i;
    }

    /**
     * Any value below 1 becomes -1, so 0 and -3 both return -1.
     */
    public int getResetSoulRequirement(){
        int i = plugin.getConfig().getInt("reset-soul-requirement", 1);
        if (i < 1) i = -1;
        return i;
    }

    public boolean getResetArniciteRequirement(){
        return plugin.getConfig().getBoolean("reset-arnicite-requirement", true);
    }

    /**
     * Counts every holder whose soul is a TraitedSoul with DETERMINATION and allows another only
     * while the count is below the cap. With max 2 and two such holders this returns false, and a
     * cap of 0 always refuses.
     */
    public boolean allowsAnotherDeterminationSoul(){
        int max = plugin.getConfig().getInt("max-determination-souls-allowed", -1);
        if (max == -1) return true;
        int i = (int) HolderManager.getManager().getAllHolders().values().stream().filter(h -> {
            final AbstractSoul soul = h.getSoul();
            return soul instanceof TraitedSoul traitedSoul && traitedSoul.hasTrait(Trait.DETERMINATION);
        }).count();

        return i < max;
    }

    /**
     * Unlike the determination and dual-trait caps, this cap defaults to 1 rather than unlimited
     * when the key is absent.
     */
    public boolean allowsAnotherBeteNoire(){
        int max = plugin.getConfig().getInt("max-bete-noires-allowed", 1);
        if (max == -1) return true;
        int i = (int) HolderManager.getManager().getAllHolders().values().stream().filter(h -> h.getSoul() instanceof BeteNoireSoul).count();

        return i < max;
    }

    /**
     * Same count-below-cap rule, counting traited souls that report isInverted; the default cap is
     * 6.
     */
    public boolean allowsAnotherInverted(){
        int max = plugin.getConfig().getInt("max-inverted-allowed", 6);
        if (max == -1) return true;
        int i = (int) HolderManager.getManager().getAllHolders().values().stream().filter(h -> {
            final AbstractSoul soul = h.getSoul();
            return soul instanceof TraitedSoul traitedSoul && traitedSoul.isInverted();
        }).count();

        return i < max;
    }

    public boolean allowsAnotherDualTrait(){
        int max = plugin.getConfig().getInt("max-dual-traited-allowed", -1);
        if (max == -1) return true;

        int i = (int) HolderManager.getManager().getAllHolders().values().stream().filter(h -> {
            final AbstractSoul soul = h.getSoul();
            return soul instanceof TraitedSoul traitedSoul && traitedSoul.isDualTraited();
        }).count();
        return i < max;
    }

    public int getTraitlessPopulationPercent(){
        return plugin.getConfig().getInt("traitless-population-percent", 2);
    }

    public boolean getBetesResetOnDeath(){
        return plugin.getConfig().getBoolean("bete-noire-death-reset", true);
    }

    public boolean getColoredNames(){
        return plugin.getConfig().getBoolean("colored-names", true);
    }

    /**
     * A missing "version" key reads as 0 rather than the getInt default, so a file without the key
     * is treated as unmanaged and replaced outright.
     */
    private void checkUpdate() {
        int version = plugin.getConfig().contains("version", true) ? plugin.getConfig().getInt("version") : 0; // Don't get the version if it's not there.
        if (version == 5) return;
        // Reloads from disk before the old values are read, so the file's own values are used
        // rather than anything cached earlier.
        plugin.reloadConfig();
        if (version == 0) {
            resetFile();
            plugin.reloadConfig();
            return;
        }

        // Save custom values.
        final Map<String, Object> configValues = new HashMap<>();

        // Gathers only the groups present in the stored version. A version 3 file keeps CONFIG_1
        // to CONFIG_3, and the CONFIG_4 and CONFIG_5 keys keep the bundled defaults.
        saveConfigToUpdate(configValues, CONFIG_1);
        if (version >= 2) saveConfigToUpdate(configValues, CONFIG_2);
        if (version >= 3) saveConfigToUpdate(configValues, CONFIG_3);
        if (version >= 4) saveConfigToUpdate(configValues, CONFIG_4);
        if (version >= 5) saveConfigToUpdate(configValues, CONFIG_5);

        // Remove and reset config.yml
        resetFile();

        // Update the file with the previously saved values.
        plugin.reloadConfig();
        // The bundled copy is already loaded by this point, so user values override its defaults
        // while keeping its newer keys and its version number.
        configValues.forEach((k, v) -> {
            plugin.getConfig().set(k, v);
        });
        plugin.saveConfig();
    }

    /**
     * Copies each key's current value into the map. A key absent from the old file is stored with
     * whatever get returns for it.
     */
    private void saveConfigToUpdate(final Map<String, Object> map, String... options) {
        for (final String option : options) {
            map.put(option, plugin.getConfig().get(option));
        }
    }

    /**
     * Passing true makes saveResource overwrite config.yml in the data folder with the copy
     * packaged in the plugin jar.
     */
    private void resetFile(){
        plugin.saveResource("config.yml", true);
    }
}
