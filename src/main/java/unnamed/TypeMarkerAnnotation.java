/*
 * Annotation with no Java targets, allowed in Kotlin only on types, and kept in class files.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({})
@KotlinTarget(allowedTargets = TargetKind.TYPE)
@KotlinRetention(RetentionKind.BINARY)
public @interface TypeMarkerAnnotation {
}
