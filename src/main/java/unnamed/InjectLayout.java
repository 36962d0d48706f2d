/*
 * Class-retained marker for types that names a layout either by resource id (value, defaulting to
 * -1) or by resource name, with a flag that forces layout injection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@InjectionAnnotation
public @interface InjectLayout {
    boolean forceLayoutInjection() default false;

    String resName() default "";

    int value() default -1;
}
