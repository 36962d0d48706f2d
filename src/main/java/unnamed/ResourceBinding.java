/*
 * Method annotation, retained in class files, that names resources either by string or by int.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface ResourceBinding {
    // Both defaults are one-element arrays, not empty arrays.
    String[] resName() default {""};

    int[] value() default {-1};
}
