/*
 * A marker annotation with no members; it is documented, kept at run time, and allowed on Java
 * methods and on Kotlin functions, properties and property accessors.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@MustBeDocumented
@KotlinTarget(
   allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER}
)
@KotlinRetention(RetentionKind.RUNTIME)
public @interface FunctionTargetMarker {
}
