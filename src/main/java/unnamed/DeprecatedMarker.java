/*
 * Annotation that can be placed only on other annotation types. It is kept in class files but is
 * not visible through runtime reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
@KotlinTarget(allowedTargets = AnnotationTargetKind.ANNOTATION_CLASS)
@KotlinRetention(RetentionKind.BINARY)
@SinceVersion(version = "1.3")
public @interface DeprecatedMarker {
   /**
    * Defaults: an empty message, and a level of ERROR.
    */
   String message() default "";

   DiagnosticSeverity level() default DiagnosticSeverity.ERROR;
}
