/*
 * Class-retained annotation for types, carrying an integer value that defaults to -1 and a
 * resource name.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@AnnotationMetadata
public @interface ResourceBinding2 {

    int value() default -1;

    String resName() default "";


}
