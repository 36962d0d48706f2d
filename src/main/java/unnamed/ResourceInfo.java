/*
 * Marks a type with a resource id and a resource name. CLASS retention keeps the annotation in
 * class files but not at runtime.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface ResourceInfo {
    // -1 is used when no id is given.
    int value() default -1;

    // Название ресурса
    String resName() default "";
}
