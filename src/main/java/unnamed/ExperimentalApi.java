/*
 * Marker annotation with no members, kept in class files only. In Java it may go on types, fields,
 * methods, parameters, constructors, local variables and annotation types, and its Kotlin target
 * list adds properties, getters, setters and type aliases. It is itself marked Experimental and
 * carries DeprecatedAnnotation at ERROR level.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Experimental
@Retention(value = RetentionPolicy.CLASS)
@java.lang.annotation.Target({
    ElementType.TYPE,
    ElementType.FIELD,
    ElementType.METHOD,
    ElementType.PARAMETER,
    ElementType.CONSTRUCTOR,
    ElementType.LOCAL_VARIABLE,
    ElementType.ANNOTATION_TYPE
})
@Target(allowedTargets = {
    AnnotationTarget.CLASS,
    AnnotationTarget.ANNOTATION_CLASS,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD,
    AnnotationTarget.LOCAL_VARIABLE,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.TYPEALIAS
})
@KotlinRetention(AnnotationRetention.BINARY)
@Documented
@SinceVersion(version = "1.4")
@DeprecatedAnnotation(level = DiagnosticSeverity.ERROR)
public @interface ExperimentalApi {
}
