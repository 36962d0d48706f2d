/*
 * Marker annotation for methods, with no elements; it is kept in class files but is not visible
 * through reflection at run time.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@KotlinTarget(allowedTargets = { AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY })
@KotlinRetention(RetentionKind.BINARY)
public @interface MethodAnnotation3 {
}
