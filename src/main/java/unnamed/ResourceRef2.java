/*
 * Annotation for fields, methods and parameters that carries an int value defaulting to -1 and a
 * resName string; it is retained in class files only.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface ResourceRef2 {
    int value() default -1;
    String resName() default "";
}
