package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method the companion calls when an item of the adapter views with ids value or resource names resName is selected.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnItemSelected {
    int[] value() default -1;

    String[] resName() default "";
}
