/*
 * Class-retained annotation for fields, methods and parameters. It carries an int value defaulting
 * to -1, a resName string, and a childFragment flag defaulting to false.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface ViewBinding {

    int value() default -1;

    String resName() default "";

    boolean childFragment() default false;
}
