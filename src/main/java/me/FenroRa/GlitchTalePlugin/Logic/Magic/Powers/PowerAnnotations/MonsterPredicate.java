/*
 * Runtime-visible, repeatable type annotation holding a required loveLevel and monsterType, plus a
 * PowerType defaulting to CANON. That element is called powerType here, not type as in the other
 * predicate annotations. Repeated uses are wrapped in MonsterPredicates.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.Repeating.MonsterPredicates;
import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.MonsterType;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(MonsterPredicates.class)
public @interface MonsterPredicate {
    int loveLevel();
    MonsterType monsterType();
    PowerType powerType() default PowerType.CANON;
}
