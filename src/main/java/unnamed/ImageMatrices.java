package unnamed;

import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageInfo;

/**
 * Matrix for the transformation of an image; currently always the identity matrix.
 */
public final class ImageMatrices {

    /**
     * Always returns a new identity matrix. The image info is not read.
     */
    @NonNull
    public static Matrix createMatrix(ImageInfo imageInfo) {
        Matrix matrix = new Matrix();
        return matrix;
    }
}
