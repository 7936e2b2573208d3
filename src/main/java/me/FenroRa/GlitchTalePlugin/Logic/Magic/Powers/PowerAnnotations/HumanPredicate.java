/*
 * Runtime-visible, repeatable type annotation that pairs a required loveLevel with required traits
 * and a PowerType defaulting to CANON. When it is used more than once on one type, the uses are
 * wrapped in a HumanPredicates container.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.Repeating.HumanPredicates;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(HumanPredicates.class)
public @interface HumanPredicate {
    int loveLevel();
    Trait[] traits();
    PowerType type() default PowerType.CANON;
}
