/*
 * Runtime-visible type annotation of menu settings: a required modeldata, plus defaults of one
 * lore line, 0xffffff for both colors, a manacost of 0 and no traits.
 */
package me.FenroRa.GlitchTalePlugin.Logic.Magic.Powers.PowerAnnotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.FenroRa.GlitchTalePlugin.Logic.Magic.Souls.Trait;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface PowerMenuDisplay {
	int modeldata();
	int loreLines() default 1;
	int nameColor() default 0xffffff;
	int loreColor() default 0xffffff;
	float manacost() default 0f;
	Trait[] traits() default {};
}
