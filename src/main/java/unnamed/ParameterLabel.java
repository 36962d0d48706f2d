/*
 * Names a method parameter through value; CLASS retention keeps it in class files but hides it
 * from runtime reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.PARAMETER)
public @interface ParameterLabel {

    /**
     * The name of the annotated parameter.
     */
    String value() default "";

}
