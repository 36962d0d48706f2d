package unnamed;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотация для типов и методов, задающая список исключаемых аннотаций.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface ProxyExclusion {
    /**
     * @return классы исключаемых аннотаций; по умолчанию пусто
     */
    Class<? extends Annotation>[] exclude() default {};
}
