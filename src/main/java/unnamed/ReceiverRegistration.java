package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method the companion registers as a broadcast receiver for actions, registered and unregistered at registerAt.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ReceiverRegistration {
    String[] actions();

    RegisterAt registerAt() default RegisterAt.OnCreateOnDestroy;
}
