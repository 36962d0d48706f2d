package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Аннотация поля, метода или параметра с идентификаторами или именами ресурсов.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface MemberResource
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
