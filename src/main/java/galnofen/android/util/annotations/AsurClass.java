package galnofen.android.util.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class of the public SDK surface; generateIOSBridge tells whether it has an iOS bridge
 * counterpart.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AsurClass {
    boolean generateIOSBridge() default true;
}
