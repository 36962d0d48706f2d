/*
 * A source-retained marker annotation with no members, restricted to types through
 * TargetRestriction and tagged with the project's API stability annotation.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({})
@ApiStabilityAnnotation
@TargetRestriction(allowedTargets = {AnnotationTarget.TYPE})
@RuntimeAnnotationMarker(value = RetentionKind.SOURCE)
public @interface ExperimentalApi2 {}
