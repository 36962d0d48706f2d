/*
 * Method annotation kept in class files that carries resource ids and names; the ids default to a
 * single -1.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface ResourceAnnotation {
    int[] value() default {-1};

    String[] resName() default {""};
}
