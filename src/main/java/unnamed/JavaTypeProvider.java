/*
 * Exposes a java.lang.reflect.Type, which may be null.
 */
package unnamed;

import java.lang.reflect.Type;

@SinceVersion(
    version = "1.4"
)
public interface JavaTypeProvider extends ItemGroup {
    @Nullable2
    Type getJavaType();
}
