/*
 * Meta-annotation usable only on annotation types, kept in class files but not at runtime,
 * matching its Kotlin target and retention annotations.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
@KotlinTarget(allowedTargets = TargetKind.ANNOTATION_CLASS)
@KotlinRetention(RetentionKind.BINARY)
@MetaMarker
public @interface OptInMarkerAnnotation {
}
