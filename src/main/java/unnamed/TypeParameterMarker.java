/*
 * Annotation with no Java targets, kept in class files but not at run time, and allowed only on
 * Kotlin type parameters.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({})
@KotlinTarget(allowedTargets = AnnotationTarget.TYPE_PARAMETER)
@KotlinRetention(RetentionKind.BINARY)
public @interface TypeParameterMarker {
}
