/*
 * Deprecated, documented marker annotation without members that can be placed only on types.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Deprecated
@Target(ElementType.TYPE)
@Documented
public @interface DeprecatedTypeMarker { }
