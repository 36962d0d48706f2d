/*
 * A method annotation that carries an int array, empty by default, and is kept in class files
 * only.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface IntValuesAnnotation {
   int[] value() default {};
}
