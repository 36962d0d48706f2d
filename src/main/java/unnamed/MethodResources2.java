/*
 * Method annotation kept in class files but not at runtime, carrying resource names and numeric
 * values.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface MethodResources2 {
    String[] resName() default {""};

    int[] value() default {-1};
}
