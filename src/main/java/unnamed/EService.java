package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A service that has a generated companion (the class name with a trailing underscore).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface EService {
}
