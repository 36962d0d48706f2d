package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A REST client interface whose companion (the interface name with a trailing underscore) builds
 * a RestTemplate with these converters, interceptors and request factory, sending requests under
 * rootUrl.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RestService {
    String rootUrl() default "";

    Class<?>[] converters();

    Class<?>[] interceptors() default {};

    Class<?> requestFactory() default Void.class;
}
