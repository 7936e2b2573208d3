/*
 * Preset image links for Discord embeds: one constant per single trait and per listed trait pair,
 * plus defaults for LOVE increases and unlisted pairs. Each constant holds one or more links, and
 * getImage picks one at random on each call. getDiscordImage chooses the constant for a soul's
 * primary and optional secondary trait, falling back to TRAIT_TRAITLESS or DUAL_DEFAULT.
 */
package me.FenroRa.GlitchTalePlugin.SoftDepend.Discord;

import java.util.Random;

import javax.annotation.Nullable;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

import org.jetbrains.annotations.NotNull;

/**
 * These are some preset images for each soul and some of their subculture images.
 * If no subculture image is present for a dual traited individual, a default image is used.
 */
public enum DiscordImg {
    LOVE_DEFAULT("https://media.discordapp.net/attachments/649259679486050304/1051140937872584774/My_Video.gif"),
    TRAIT_DETERMINATION("https://media.discordapp.net/attachments/1041075572232695808/1051169419704946809/copper_lightvale___leaders_month_bonus_character_1_by_sampleartist_dd8pb6n-fullview" +
            ".png?width=1008&height=676"),
    TRAIT_BRAVERY("https://media.discordapp.net/attachments/1041075572232695808/1051169265446813717/fe444e7a09ed20482f922d2f745551bd.png"),
    TRAIT_JUSTICE("https://media.discordapp.net/attachments/1041075572232695808/1051169124379795477/0c5546f911eec36aaf13a579eaf84d76.png?width=1074&height=676"),
    TRAIT_KINDNESS("https://media.discordapp.net/attachments/1041075572232695808/1051169293674496010/cfe0550b940a09ff9f35ee6ac4988f5d.png?width=1008&height=676",
            "https://media.discordapp.net/attachments/1041075572232695808/1051166480743538799/Clover.webp"),
    TRAIT_PATIENCE("https://media.discordapp.net/attachments/1041075572232695808/1051169218688733316/0f71b84964ec76690b3815ced8d8b39f3101b17br1-2048-1373v2_hq.png?width=1009&height=676"),
    TRAIT_INTEGRITY("https://media.discordapp.net/attachments/1041075572232695808/1051169325341495306/65c4e28555cb854fea6071dda24991c6a8479efbr1-2048-1373v2_hq.png?width=1009&height=676",
            "https://media.discordapp.net/attachments/1041075572232695808/1051167911324156019/5c86c5b17207c4a4c395769fa0b35a050b15fc59.png?width=1202&height=676"),
    TRAIT_PERSEVERANCE("https://media.discordapp.net/attachments/1041075572232695808/1051169027743039618/leaders_month__3___shane_goldburn_by_sampleartist_dd8oy4p-fullview.png?width=1007&height=676"),
    TRAIT_TRAITLESS("https://media.discordapp.net/attachments/1041075572232695808/1051166128858206369/Arcane.png?width=1202&height=676",
            "https://media.discordapp.net/attachments/1041075572232695808/1051167868559032320/fd9204aced8f18468c92ef5ce9c9fa8a7468e583.png?width=1202&height=676"),
    DUAL_DEFAULT("https://media.discordapp.net/attachments/1041075572232695808/1051175025945870347/latest.png?width=901&height=676"),
    DUAL_PERSEVERANCE_JUSTICE("https://media.discordapp.net/attachments/1041075572232695808/1051170532009193622/image.png?width=1160&height=676",
            "https://media.discordapp.net/attachments/1041075572232695808/1051170838872854679/image.png?width=1148&height=676"),
    DUAL_KINDNESS_INTEGRITY("https://media.discordapp.net/attachments/1041075572232695808/1051172325384523827/just_a_nightmare____right__by_sampleartist_ddsro66-fullview" +
            ".png?width=936&height=676"),
    DUAL_PERSEVERANCE_PATIENCE("https://media.discordapp.net/attachments/1041075572232695808/1051166908956823622/latest.png?width=641&height=676"),
    DUAL_INTEGRITY_PATIENCE("https://media.discordapp.net/attachments/1041075572232695808/1051166659936800858/sae.webp?width=622&height=676"),
    DUAL_PERSEVERANCE_INTEGRITY("https://media.discordapp.net/attachments/1041075572232695808/1051166106884247633/Kayasi_Nasir.webp"),
    DUAL_BRAVERY_PERSEVERANCE("https://pbs.twimg.com/media/FTUam5KXEAEtXbm?format=jpg&name=4096x4096");
    /**
     * Shared by all constants for picking among their links.
     */
    private static final Random random = new Random();
    private final String[] url;
    /**
     * Every constant passes one or two links, so the array is never empty and getImage always has
     * something to choose.
     */
    DiscordImg(String... url) {
        this.url = url;
    }

    public String getImage() {
        // Picks uniformly, e.g. TRAIT_KINDNESS has two links, so nextInt(2) yields either index 0
        // or 1 with equal chance.
        return url[random.nextInt(url.length)];
    }

    public static DiscordImg getDiscordImage(@NotNull Trait first, @Nullable Trait secondary) {
        // A null secondary means a single-trait soul, which maps to that trait's own constant.
        if (secondary == null) {
            return switch (first) {
                case DETERMINATION -> TRAIT_DETERMINATION;
                case BRAVERY -> TRAIT_BRAVERY;
                case JUSTICE -> TRAIT_JUSTICE;
                case KINDNESS -> TRAIT_KINDNESS;
                case PATIENCE -> TRAIT_PATIENCE;
                case INTEGRITY -> TRAIT_INTEGRITY;
                case PERSEVERANCE -> TRAIT_PERSEVERANCE;
                case TRAITLESS -> TRAIT_TRAITLESS;
                // Any trait without its own case falls back to the traitless images.
                default -> TRAIT_TRAITLESS;
            };
        }

        // Each pair is checked in both orders, e.g. JUSTICE with PERSEVERANCE still returns
        // DUAL_PERSEVERANCE_JUSTICE, while a pair not listed, such as KINDNESS with BRAVERY, falls
        // through to DUAL_DEFAULT.
        if (isDualAnyOrder(first, secondary, Trait.PERSEVERANCE, Trait.JUSTICE)) return DUAL_PERSEVERANCE_JUSTICE;
        else if (isDualAnyOrder(first, secondary, Trait.PERSEVERANCE, Trait.INTEGRITY)) return DUAL_PERSEVERANCE_INTEGRITY;
        else if (isDualAnyOrder(first, secondary, Trait.KINDNESS, Trait.INTEGRITY)) return DUAL_KINDNESS_INTEGRITY;
        else if (isDualAnyOrder(first, secondary, Trait.PERSEVERANCE, Trait.PATIENCE)) return DUAL_PERSEVERANCE_PATIENCE;
        else if (isDualAnyOrder(first, secondary, Trait.PATIENCE, Trait.INTEGRITY)) return DUAL_INTEGRITY_PATIENCE;
        else if (isDualAnyOrder(first, secondary, Trait.BRAVERY, Trait.PERSEVERANCE)) return DUAL_BRAVERY_PERSEVERANCE;

        else return DUAL_DEFAULT;
    }

    /**
     * True when the two traits are the pair in either order, so callers need not sort primary and
     * secondary.
     */
    private static boolean isDualAnyOrder(Trait first, Trait secondary, Trait toCheck1, Trait toCheck2) {
        return (first == toCheck1 && secondary == toCheck2) || (first == toCheck2 && secondary == toCheck1);
    }

}
