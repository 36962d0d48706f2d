/*
 * Marks methods with a required float value and an optional keyRes defaulting to -1. It is kept in
 * class files but not readable through reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface KeyBinding2 {
    float value();

    int keyRes() default -1;
}
