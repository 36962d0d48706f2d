/*
 * Static hooks for passing an error type, a capture event or a bitmap to an ImageCapture
 * saved-image callback; each body is empty, so a call leaves the callback untouched.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;

public final class CaptureCallbackNotifier {

    public static void notifyError(ImageCapture.OnImageSavedCallback callback, int errorType) {
    }

    public static void notifyCapture(ImageCapture.OnImageSavedCallback callback) {
    }

    public static void notifyBitmap(ImageCapture.OnImageSavedCallback callback, @NonNull Bitmap bitmap) {
    }
}
