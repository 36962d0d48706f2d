/*
 * Annotation for methods and types that carries an array of strings; it is recorded in class files
 * but not kept for run-time reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface TypeOrMethodTag {
    String[] value();
}
