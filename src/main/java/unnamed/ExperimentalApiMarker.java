/*
 * Marker annotation for classes, visible to Kotlin from 1.4; with SOURCE retention it is dropped
 * at compile time and cannot be read by reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
@KotlinTarget(allowedTargets = AnnotationTarget.CLASS)
@KotlinRetention(AnnotationRetention.SOURCE)
@SinceKotlin(version = "1.4")
public @interface ExperimentalApiMarker {
}
