package unnamed;

import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.camera.core.SurfaceOutput;

/**
 * Utility methods for {@link SurfaceOutput}.
 */
public final class SurfaceOutputUtil {

    /**
     * Always returns 34 (ImageFormat.PRIVATE).
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static int getFormat(SurfaceOutput surfaceOutput) {
        return 34;
    }

    /**
     * Returns a new identity Matrix on each call. surfaceOutput is not read.
     */
    @NonNull
    public static Matrix createIdentityMatrix(SurfaceOutput surfaceOutput) {
        return new Matrix();
    }

    /**
     * Does nothing; no transform is written to the output matrix.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void applyTransform(SurfaceOutput surfaceOutput,
                                      @NonNull float[] inMatrix, @NonNull float[] outMatrix, boolean mirror) {
    }
}
