package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотация метода с идентификаторами или именами ресурсов.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface MethodResource
{
	/**
	 * Идентификаторы ресурсов.
	 * @return Идентификаторы ресурсов.
	 */
    int[] value() default -1;

	/**
	 * Имена ресурсов.
	 * @return Имена ресурсов.
	 */
	String[] resName() default "";
}
