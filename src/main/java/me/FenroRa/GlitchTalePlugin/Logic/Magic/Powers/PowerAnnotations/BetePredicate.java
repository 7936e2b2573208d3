/*
 * Runtime-visible annotation for types, carrying only a PowerType, which is CANON unless set.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface BetePredicate {
    PowerType type() default PowerType.CANON;
}
