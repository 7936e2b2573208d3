/*
 * Runtime-visible marker for methods; it has no elements, so only its presence can be checked.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CustomPredicate {
}
