/*
 * Source-only annotation carrying a required name. The empty Java target set allows it on no Java
 * declaration, while the Kotlin target limits it to files.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({})
@ApiStabilityAnnotation
@KotlinTarget(
    allowedTargets = {AnnotationTarget.FILE}
)
@KotlinRetention(
    AnnotationRetention.SOURCE
)
@SinceKotlin(
    version = "1.2"
)
public @interface ConfigName {
    String name();
}
