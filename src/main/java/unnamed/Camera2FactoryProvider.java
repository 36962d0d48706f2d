/*
 * Supplies CameraX with a Camera2-backed camera factory: the provider's single method passes the
 * context, thread configuration, camera selector and timeout unchanged to a new
 * Camera2CameraFactory.
 */
package unnamed;

import android.content.Context;

import androidx.camera.camera2.internal.Camera2CameraFactory;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraFactory;
import androidx.camera.core.impl.CameraThreadConfig;

public final class Camera2FactoryProvider implements CameraFactory.Provider {
    @Override
    public final CameraFactory newInstance(
            Context context,
            CameraThreadConfig threadConfig,
            CameraSelector availableCamerasSelector,
            long timeoutMs) throws InitializationException {
        // Each call builds a new factory, and nothing is cached here.
        return new Camera2CameraFactory(context, threadConfig, availableCamerasSelector, timeoutMs);
    }
}
