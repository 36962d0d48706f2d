package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.CameraConfigs;
import androidx.camera.core.impl.CameraInternal;

/**
 * Helpers around a {@link CameraInternal}.
 */
public final class CameraInternalUtils {

    /**
     * Obtains the internal camera info.
     */
    @NonNull
    public static CameraInfo getCameraInfo(CameraInternal camera) {
        return camera.getCameraInfoInternal();
    }

    /**
     * Obtains the internal camera control.
     */
    @NonNull
    public static CameraControl getCameraControl(CameraInternal camera) {
        return camera.getCameraControlInternal();
    }

    /**
     * Returns the default camera config.
     */
    @NonNull
    public static CameraConfig getDefaultConfig(CameraInternal camera) {
        // The camera argument is not used, and every camera gets the same default config.
        return CameraConfigs.defaultConfig();
    }

    /**
     * Always reports the camera as supported.
     */
    public static boolean isCameraSupported(CameraInternal camera) {
        // The camera is never inspected.
        return true;
    }

    /**
     * Checks whether the camera's lens facing is 0, the front-facing value.
     */
    public static boolean isFrontFacing(CameraInternal camera) {
        // Reads the public camera info, unlike the internal info returned by getCameraInfo above.
        return camera.getCameraInfo().getLensFacing() == 0;
    }

    /**
     * Does nothing.
     */
    public static void applyCameraState(CameraInternal camera, boolean isTransferring) {
    }

    /**
     * Does nothing.
     */
    public static void applyConfig(CameraInternal camera, @Nullable CameraConfig config) {
    }

    /**
     * Does nothing.
     */
    public static void setTorchEnabled(CameraInternal camera, boolean enabled) {
    }
}
