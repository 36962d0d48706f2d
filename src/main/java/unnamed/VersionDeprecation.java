/*
 * Source-retained, repeatable annotation for classes, functions, properties, constructors and type
 * aliases. It records a version string, a DeprecationLevel, an error code, a message and a
 * VersionKind. When not set, these default to ERROR, -1, an empty message and LANGUAGE_VERSION.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@VersionMarker
@Repeatable(VersionDeprecations.class)
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
@TargetRestriction(allowedTargets = {AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.TYPEALIAS})
@RuntimeAnnotationMarker(value = RetentionKind.SOURCE)
@SinceVersion(version = "1.2")
public @interface VersionDeprecation {
    String version();
    
    DeprecationLevel level() default DeprecationLevel.ERROR;
    
    int errorCode() default -1;
    
    String message() default "";
    
    VersionKind versionKind() default VersionKind.LANGUAGE_VERSION;
}
