package unnamed;

import android.graphics.Matrix;
import android.util.Size;

import androidx.annotation.Nullable;
import androidx.camera.core.ImageAnalysis;

/**
 * A utility class for retrieving default values from an {@link ImageAnalysis.Analyzer}.
 */
public final class ImageAnalyzerUtil {

    /** Ignores the given transform. */
    public static void applyTransform(ImageAnalysis.Analyzer analyzer,
            @Nullable Matrix matrix) {
        // no-op.
    }

    /** Returns no default resolution. */
    @Nullable
    public static Size getDefaultResolution(ImageAnalysis.Analyzer analyzer) {
        // The analyzer is never read, so any analyzer, even null, yields null.
        return null;
    }

    /** Returns 0 as the default value. */
    public static int getDefaultRotation(ImageAnalysis.Analyzer analyzer) {
        // Same constant for every analyzer, including null.
        return 0;
    }

}
