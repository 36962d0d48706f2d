/*
 * Marker annotation for experimental API that users get a warning about; it is documented and kept
 * in class files, but it cannot be read through reflection at runtime.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
@ExperimentalMarker
@KotlinRetention(AnnotationRetentionKind.BINARY)
@ApiWarning(
   level = ApiWarningLevel.WARNING
)
@SinceKotlin(
   version = "1.4"
)
public @interface ExperimentalApi {
}
