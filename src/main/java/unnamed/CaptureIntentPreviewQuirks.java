/*
 * Answers whether a CameraX Quirks set holds a CaptureIntentPreviewQuirk that asks for the preview
 * capture-intent workaround.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.quirk.CaptureIntentPreviewQuirk;
import androidx.camera.core.impl.Quirks;

public final class CaptureIntentPreviewQuirks {
    public static boolean hasWorkaround(@NonNull Quirks quirks) {
        // Returns true at the first quirk that asks for the workaround; if none do, or there are
        // none, the result is false.
        for (CaptureIntentPreviewQuirk captureIntentPreviewQuirk :
                quirks.getAll(CaptureIntentPreviewQuirk.class)) {
            if (captureIntentPreviewQuirk.workaroundByCaptureIntentPreview()) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSupported(CaptureIntentPreviewQuirk quirk) {
        // Returns true for any argument, null included, without reading it.
        return true;
    }
}
