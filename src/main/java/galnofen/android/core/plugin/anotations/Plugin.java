/*
 * Marks a plugin class with a required version string and a preload flag that defaults to false,
 * and both can be read by reflection at run time.
 */
package galnofen.android.core.plugin.anotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Plugin {
    String version();

    boolean preload() default false;
}
