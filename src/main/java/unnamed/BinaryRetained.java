/*
 * Marker annotation that stays in class files but is not visible to runtime reflection.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
@SinceKotlin(version = "1.2")
@KotlinRetention(AnnotationRetention.BINARY)
public @interface BinaryRetained {
}
