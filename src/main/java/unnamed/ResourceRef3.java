/*
 * Annotation for fields, methods and parameters holding one resource id and one resource name with
 * defaults, kept in class files only.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface ResourceRef3 {

  int value() default -1;

  String resName() default "";
}
