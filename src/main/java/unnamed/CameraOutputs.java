/*
 * Builds a camera2 OutputConfiguration from a surface size and surface class, passing both
 * straight to its constructor.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

public final class CameraOutputs {

    public static OutputConfiguration createOutputConfiguration(Size surfaceSize,
                                                                Class surfaceType) {

        return new OutputConfiguration(surfaceSize, surfaceType);
    }

}
