/*
 * Runtime-retained annotation for annotation types only, itself tagged SinceVersion 1.6.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
@SinceVersion(version = "1.6")
public @interface ApiVersionMarker {
}
