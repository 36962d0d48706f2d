/*
 * Runtime-retained meta-annotation that records a RetentionKind on another annotation type,
 * defaulting to RUNTIME.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
@TargetRestriction(allowedTargets={AnnotationTarget.ANNOTATION_CLASS})
public @interface RuntimeAnnotationMarker {
    RetentionKind value() default RetentionKind.RUNTIME;
}
