/*
 * Class-level annotation carrying a string array, recorded in class files but not kept by the
 * virtual machine for reflection at run time.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@KotlinTarget(allowedTargets = AnnotationTargetKind.CLASS)
@KotlinRetention(AnnotationRetentionKind.BINARY)
@SinceKotlin(version = "1.8")
public @interface MetadataAnnotation2 {

    public String[] value();
}
