package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method the companion calls after the text of the views with ids value or resource names
 * resName changes; it receives the TextView and its Editable.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnTextChanged {
    int[] value() default -1;
    String[] resName() default "";
}
