/*
 * Declares an empty class in the debug package with no fields or methods.
 */
package me.FenroRa.GlitchTalePlugin.Debug;

public class Debug {

}
