/*
 * Method annotation kept in class files but not visible at runtime. It carries a required boolean
 * and an optional keyRes that defaults to -1.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface KeyBinding {
   int keyRes() default -1;

   boolean value();
}
