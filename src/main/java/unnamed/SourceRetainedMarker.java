/*
 * Memberless marker annotation kept only in source. Java allows it on no element, and the Kotlin
 * target permits files only.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ApiStabilityAnnotation
@Target({})
@Retention(RetentionPolicy.SOURCE)
@Documented
@unnamed.Target(
    allowedTargets = {AnnotationTarget.FILE}
)
@unnamed.Retention(RetentionKind.SOURCE)
public @interface SourceRetainedMarker {
}
