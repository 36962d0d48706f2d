/*
 * Gives each thread its own Matrix, created on that thread's first get.
 */
package unnamed;

import android.graphics.Matrix;

public class MatrixThreadLocal extends ThreadLocal<Matrix> {
    @Override public Matrix initialValue() {
        return new Matrix();
    }
}
