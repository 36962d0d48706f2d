/*
 * Marks methods and constructors; the mark is kept in class files but not at run time, with
 * matching Kotlin target and retention settings.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@KotlinDocumented
@KotlinTarget(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR})
@KotlinRetention(AnnotationRetention.BINARY)
public @interface ApiMarker3 { }
