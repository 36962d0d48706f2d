package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method the companion calls when an item of the spinner with id value or resource name
 * resName is selected; it receives whether an item is selected and the selected item.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnSpinnerItemSelected {
    int[] value() default -1;
    String[] resName() default "";
}
