/*
 * Container for repeated MonsterPredicate uses on a type. On such a type
 * getAnnotation(MonsterPredicate.class) finds nothing, while getAnnotationsByType unwraps this
 * value array.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.Repeating;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations.MonsterPredicate;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface MonsterPredicates {
    MonsterPredicate[] value();
}
