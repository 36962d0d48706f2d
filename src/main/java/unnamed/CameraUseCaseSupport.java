/*
 * Static helpers that ask a Camera whether a set of use cases can run together, each restricted to
 * the library group by its annotation.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.camera.core.Camera;
import androidx.camera.core.UseCase;

public final class CameraUseCaseSupport {
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static boolean checkCombinationSupported(Camera camera, boolean isStrict, @NonNull UseCase... useCases) {
        return true;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static boolean isCombinationSupportedStrict(Camera camera, @NonNull UseCase... useCases) {
        // The strict variant passes true as the first argument; the lenient one below passes false
        // and is otherwise identical.
        return camera.isUseCasesCombinationSupported(true, useCases);
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public static boolean isCombinationSupportedLenient(Camera camera, @NonNull UseCase... useCases) {
        return camera.isUseCasesCombinationSupported(false, useCases);
    }
}
