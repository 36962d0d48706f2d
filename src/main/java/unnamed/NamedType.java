/*
 * Reflection Type whose getTypeName is declared never to return null.
 */
package unnamed;

import java.lang.reflect.Type;

@ReflectionMarker
public interface NamedType extends Type {
    @Override
    @NotNull
    String getTypeName();
}
