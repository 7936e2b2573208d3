/*
 * Four categories for the predicate annotations' PowerType element, which defaults to CANON.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations;

public enum PowerType {
    CANON,
    STORY,
    SPOILER,
    UNOFFICIAL
}
