/*
 * Method annotation holding MethodMeta entries, kept in class files but, with CLASS retention, not
 * readable by reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface MethodChecks {
    MethodMeta[] value();
}
