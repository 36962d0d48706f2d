/*
 * Helpers that build a selector matching one camera and find a camera by id in a list.
 * findCameraById returns a one-element list holding the first element whose id equals the given
 * info's id.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.LensFacingCameraFilter;
import androidx.core.util.Preconditions;

import java.util.Collections;
import java.util.List;

/** Utility for dealing with {@link CameraSelector}s. */
public final class CameraSelectors {

    /** Converts a {@link CameraInfo} into an equivalent {@link CameraSelector} */
    @NonNull
    public static CameraSelector toSelector(CameraInfoInternal cameraInfo) {
        // The selector applies both filters, so a camera must match this info's id and its lens
        // facing.
        return new CameraSelector.Builder()
                .addCameraFilter(new CameraIdFilter(cameraInfo))
                .addCameraFilter(
                        new LensFacingCameraFilter(
                                cameraInfo.getLensFacing()))
                .build();
    }

    @NonNull
    public static CameraInfoInternal unwrap(CameraInfoInternal cameraInfo) {
        return (CameraInfoInternal) cameraInfo;
    }

    public static boolean isSupportedCamera(CameraInfoInternal cameraInfo) {
        return false;
    }

    public static boolean isDisabledCamera(CameraInfoInternal cameraInfo) {
        return false;
    }

    public static List findCameraById(CameraInfoInternal cameraInfo, List cameraInfos) {
        String cameraId = cameraInfo.getCameraId();
        for (Object camera : cameraInfos) {
            // Each element checked must be a CameraInfoInternal, or checkArgument throws
            // IllegalArgumentException before the cast.
            Preconditions.checkArgument(camera instanceof CameraInfoInternal);
            if (((CameraInfoInternal) camera).getCameraId().equals(cameraId)) {
                return Collections.singletonList((CameraInfo) camera);
            }
        }
        // Reached when the list is empty or no element's id matches.
        throw new IllegalStateException(
                "Unable to find camera with id "
                        + cameraId
                        + " from list of available cameras.");
    }
}
