/*
 * Member-less field marker kept only in source, with matching Kotlin target and retention
 * metadata.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
@MustBeDocumented
@KotlinTarget(allowedTargets = AnnotationTarget.FIELD)
@KotlinRetention(AnnotationRetention.SOURCE)
public @interface FieldMarker {
}
