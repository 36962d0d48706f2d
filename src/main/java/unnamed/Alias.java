/*
 * Annotation kept at runtime that holds one required name; its empty Java target list means it can
 * only be used as a member inside other annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Experimental
@Target(allowedTargets = AnnotationTarget.TYPE)
@SinceVersion(version = "1.1")
@Retention(value = RetentionPolicy.RUNTIME)
@java.lang.annotation.Target({})
public @interface Alias {

    public abstract String name();
}
