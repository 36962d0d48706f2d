/*
 * Shader source lookup for a provider, name and signature; the body returns null for every input.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.processing.ShaderProvider;

public final class ShaderUtils {
    @Nullable
    public static String loadShaderSource(ShaderProvider shaderProvider, @NonNull String name, @NonNull String signature) {
        return null;
    }

}
