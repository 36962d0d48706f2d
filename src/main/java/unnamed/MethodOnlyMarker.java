/*
 * Marker annotation allowed only on methods, or on functions in Kotlin terms; it is kept in class
 * files but cannot be read through reflection at runtime.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@KotlinTarget(
   allowedTargets = AnnotationTargetKind.FUNCTION
)
@KotlinRetention(AnnotationRetentionKind.BINARY)
public @interface MethodOnlyMarker {
}
