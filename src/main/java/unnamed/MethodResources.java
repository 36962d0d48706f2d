/*
 * Method annotation kept in class files but not at runtime, carrying arrays of resource ids and
 * resource names with default values.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface MethodResources {

  int[] value() default { -1 };

  String[] resName() default { "" };
}
