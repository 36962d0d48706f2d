package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method the companion calls when the progress of the seek bars with ids value or resource names resName changes.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ProgressChangeHandler {
    int[] value() default -1;

    String[] resName() default "";
}
