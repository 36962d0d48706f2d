/*
 * Marker annotation with no members, kept in class files but not at runtime; Java code may place
 * it on methods and parameters, and its Kotlin target list also names properties.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@MetadataAnnotation
@Target(allowedTargets = {
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY
})
@KotlinRetention(AnnotationRetention.BINARY)
@SinceVersion(version = "1.3")
@java.lang.annotation.Target({
    ElementType.METHOD,
    ElementType.PARAMETER
})
@Retention(value = RetentionPolicy.CLASS)
public @interface ApiMarker2 {
}
