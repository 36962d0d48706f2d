/*
 * Class-retained annotation for types that names a resource either by resName or by a numeric
 * value.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface ResourceBinding3 {
   String resName() default "";

   int value() default -1;
}
