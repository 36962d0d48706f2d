package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A marker annotation for methods, retained in class files.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@KotlinTarget(allowedTargets = AnnotationTarget.FUNCTION)
@KotlinRetention(RetentionKind.BINARY)
@MetadataAnnotation
@SinceVersion(version = "1.4")
public @interface ExperimentalMethodApi {
}
