/*
 * Single-method hook that takes camera parameters and returns the parameters to use.
 */
package unnamed;

import android.hardware.Camera;

public interface CameraParametersEditor {
    public Camera.Parameters adjustParameters(Camera.Parameters parameters);
}
