/*
 * Memberless marker kept in class files but not at run time; its Java target list is empty, while
 * its Kotlin target names type parameters.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@KotlinTarget(allowedTargets = AnnotationTarget.TYPE_PARAMETER)
@KotlinRetention(AnnotationRetention.BINARY)
@Target({})
public @interface TypeParameterMarker2 {
}
