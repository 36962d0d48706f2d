package unnamed;

import android.opengl.Matrix;

/**
 * Small vector transforms for gestures.
 */
public final class MatrixUtils {

    private MatrixUtils() {
    }

    /**
     * Rotates the 4-vector in (x, y, z, w) about the z axis by degrees and writes it to out. On
     * a map rotated by the same angle, a screen movement becomes a map movement.
     */
    public static void rotate(float[] in, float[] out, float degrees) {
        float[] m = new float[16];
        Matrix.setRotateM(m, 0, degrees, 0f, 0f, 1f);
        Matrix.multiplyMV(out, 0, m, 0, in, 0);
    }
}
