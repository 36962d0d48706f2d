/*
 * Marks an element with a required version string. Class retention keeps it out of runtime
 * reflection; the Kotlin targets also allow properties, their accessors and type aliases.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Records the version string associated with the annotated element.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
@ApiStabilityAnnotation
@KotlinTarget(
    allowedTargets = {TargetKind.CLASS, TargetKind.PROPERTY, TargetKind.FIELD, TargetKind.CONSTRUCTOR,
            TargetKind.FUNCTION, TargetKind.PROPERTY_GETTER, TargetKind.PROPERTY_SETTER, TargetKind.TYPEALIAS}
)
@KotlinRetention(RetentionKind.BINARY)
public @interface VersionAnnotation {
    // Has no default, so every use must supply a version.
    String version();
}
