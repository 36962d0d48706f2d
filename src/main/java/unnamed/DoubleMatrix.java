/*
 * Static helpers for 4 x 4 double matrices stored column-major at a caller-given offset, so entry
 * (row, col) sits at offset + col * 4 + row. Callers build a matrix with setIdentityM, orthoM or
 * setRotateM, or widen an existing float matrix with copyFloatMatrix. They combine matrices with
 * translateM and multiplyMM, map points with multiplyMV and map back with invertM. Results go into
 * arrays the caller supplies.
 */
package unnamed;

/**
 * android.opengl.Matrix in double precision, for mapping points between the screen and the map
 * without float rounding at high zoom. Matrices are 4 x 4, column-major, at an offset in an array.
 */
public final class DoubleMatrix {

    private DoubleMatrix() {
    }

    public static void setIdentityM(double[] m, int offset) {
        // i % 5 == 0 selects 0, 5, 10 and 15, the entries where col equals row, i.e. the diagonal;
        // every other entry is cleared, so earlier contents do not survive.
        for (int i = 0; i < 16; i++) {
            m[offset + i] = (i % 5 == 0) ? 1.0 : 0.0;
        }
    }

    public static void copyFloatMatrix(double[] dst, int dstOffset, float[] src, int srcOffset) {
        for (int i = 0; i < 16; i++) {
            // Each float is widened to double as it stands; this adds no precision by itself, it
            // only lets later steps compute in double.
            dst[dstOffset + i] = src[srcOffset + i];
        }
    }

    public static void orthoM(double[] m, int offset, double left, double right, double bottom, double top,
            double near, double far) {
        // The bounds must differ pairwise, since equal bounds make these reciprocals infinite.
        // Example: left 0 and right 2 give rw 0.5, so m[0] is 1 and m[12] is -1, which maps x 0 to
        // -1 and x 2 to 1.
        double rw = 1.0 / (right - left);
        double rh = 1.0 / (top - bottom);
        double rd = 1.0 / (far - near);
        // Resetting to identity first leaves m[15] at 1 and all other off-diagonal entries at zero
        // before the six scale and offset entries are written.
        setIdentityM(m, offset);
        m[offset] = 2.0 * rw;
        m[offset + 5] = 2.0 * rh;
        m[offset + 10] = -2.0 * rd;
        m[offset + 12] = -(right + left) * rw;
        m[offset + 13] = -(top + bottom) * rh;
        m[offset + 14] = -(far + near) * rd;
    }

    /** Post-multiplies m by a translation, in place. */
    public static void translateM(double[] m, int offset, double x, double y, double z) {
        for (int i = 0; i < 4; i++) {
            // Column 3 gains the other three columns weighted by x, y and z, which equals m times
            // a translation matrix. Example: starting from identity, x 3 sets m[12] to 3 and
            // leaves the rest unchanged.
            m[offset + 12 + i] += m[offset + i] * x + m[offset + 4 + i] * y + m[offset + 8 + i] * z;
        }
    }

    /** result = lhs * rhs; result must not overlap either input. */
    public static void multiplyMM(double[] result, int resultOffset, double[] lhs, int lhsOffset,
            double[] rhs, int rhsOffset) {
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                double sum = 0;
                for (int k = 0; k < 4; k++) {
                    // Each entry is a row of lhs times a column of rhs. Entries are written while
                    // later sums still read lhs and rhs, which is why neither input may share
                    // entries with result.
                    sum += lhs[lhsOffset + k * 4 + row] * rhs[rhsOffset + col * 4 + k];
                }
                result[resultOffset + col * 4 + row] = sum;
            }
        }
    }

    /** result = m * v for a 4-vector; result must not overlap v. */
    public static void multiplyMV(double[] result, int resultOffset, double[] m, int mOffset,
            double[] v, int vOffset) {
        for (int row = 0; row < 4; row++) {
            double sum = 0;
            for (int k = 0; k < 4; k++) {
                // v is read again for every row, so writing result over v would feed
                // already-changed values into later rows.
                sum += m[mOffset + k * 4 + row] * v[vOffset + k];
            }
            result[resultOffset + row] = sum;
        }
    }

    /** Rotation by a degrees about the axis (x, y, z). */
    public static void setRotateM(double[] m, int offset, double a, double x, double y, double z) {
        setIdentityM(m, offset);
        double rad = Math.toRadians(a);
        double s = Math.sin(rad);
        double c = Math.cos(rad);
        double len = Math.sqrt(x * x + y * y + z * z);
        // A zero-length axis leaves the identity set above in place instead of dividing by zero.
        if (len == 0) {
            return;
        }
        // Normalizing lets the axis have any length. Example: 90 degrees about (0, 0, 5) gives s 1
        // and c 0, so m[0] is 0, m[1] is 1, m[4] is -1 and m[5] is 0, which turns the x axis onto
        // the y axis.
        x /= len;
        y /= len;
        z /= len;
        double nc = 1.0 - c;
        m[offset] = x * x * nc + c;
        m[offset + 4] = x * y * nc - z * s;
        m[offset + 8] = x * z * nc + y * s;
        m[offset + 1] = y * x * nc + z * s;
        m[offset + 5] = y * y * nc + c;
        m[offset + 9] = y * z * nc - x * s;
        m[offset + 2] = x * z * nc - y * s;
        m[offset + 6] = y * z * nc + x * s;
        m[offset + 10] = z * z * nc + c;
    }

    /**
     * inv = m^-1; inv and m may be the same array only at different offsets. Returns false, leaving
     * inv unchanged, when m is singular.
     */
    public static boolean invertM(double[] inv, int invOffset, double[] m, int mOffset) {
        double[] a = new double[16];
        // Because m is copied into a first, writes into inv cannot disturb values that are still
        // being read.
        System.arraycopy(m, mOffset, a, 0, 16);
        double[] r = new double[16];
        // r holds the cofactors already transposed (the adjugate), so the inverse is r scaled by 1
        // / det.
        r[0] = a[5] * a[10] * a[15] - a[5] * a[11] * a[14] - a[9] * a[6] * a[15] + a[9] * a[7] * a[14] + a[13] * a[6] * a[11] - a[13] * a[7] * a[10];
        r[4] = -a[4] * a[10] * a[15] + a[4] * a[11] * a[14] + a[8] * a[6] * a[15] - a[8] * a[7] * a[14] - a[12] * a[6] * a[11] + a[12] * a[7] * a[10];
        r[8] = a[4] * a[9] * a[15] - a[4] * a[11] * a[13] - a[8] * a[5] * a[15] + a[8] * a[7] * a[13] + a[12] * a[5] * a[11] - a[12] * a[7] * a[9];
        r[12] = -a[4] * a[9] * a[14] + a[4] * a[10] * a[13] + a[8] * a[5] * a[14] - a[8] * a[6] * a[13] - a[12] * a[5] * a[10] + a[12] * a[6] * a[9];
        r[1] = -a[1] * a[10] * a[15] + a[1] * a[11] * a[14] + a[9] * a[2] * a[15] - a[9] * a[3] * a[14] - a[13] * a[2] * a[11] + a[13] * a[3] * a[10];
        r[5] = a[0] * a[10] * a[15] - a[0] * a[11] * a[14] - a[8] * a[2] * a[15] + a[8] * a[3] * a[14] + a[12] * a[2] * a[11] - a[12] * a[3] * a[10];
        r[9] = -a[0] * a[9] * a[15] + a[0] * a[11] * a[13] + a[8] * a[1] * a[15] - a[8] * a[3] * a[13] - a[12] * a[1] * a[11] + a[12] * a[3] * a[9];
        r[13] = a[0] * a[9] * a[14] - a[0] * a[10] * a[13] - a[8] * a[1] * a[14] + a[8] * a[2] * a[13] + a[12] * a[1] * a[10] - a[12] * a[2] * a[9];
        r[2] = a[1] * a[6] * a[15] - a[1] * a[7] * a[14] - a[5] * a[2] * a[15] + a[5] * a[3] * a[14] + a[13] * a[2] * a[7] - a[13] * a[3] * a[6];
        r[6] = -a[0] * a[6] * a[15] + a[0] * a[7] * a[14] + a[4] * a[2] * a[15] - a[4] * a[3] * a[14] - a[12] * a[2] * a[7] + a[12] * a[3] * a[6];
        r[10] = a[0] * a[5] * a[15] - a[0] * a[7] * a[13] - a[4] * a[1] * a[15] + a[4] * a[3] * a[13] + a[12] * a[1] * a[7] - a[12] * a[3] * a[5];
        r[14] = -a[0] * a[5] * a[14] + a[0] * a[6] * a[13] + a[4] * a[1] * a[14] - a[4] * a[2] * a[13] - a[12] * a[1] * a[6] + a[12] * a[2] * a[5];
        r[3] = -a[1] * a[6] * a[11] + a[1] * a[7] * a[10] + a[5] * a[2] * a[11] - a[5] * a[3] * a[10] - a[9] * a[2] * a[7] + a[9] * a[3] * a[6];
        r[7] = a[0] * a[6] * a[11] - a[0] * a[7] * a[10] - a[4] * a[2] * a[11] + a[4] * a[3] * a[10] + a[8] * a[2] * a[7] - a[8] * a[3] * a[6];
        r[11] = -a[0] * a[5] * a[11] + a[0] * a[7] * a[9] + a[4] * a[1] * a[11] - a[4] * a[3] * a[9] - a[8] * a[1] * a[7] + a[8] * a[3] * a[5];
        r[15] = a[0] * a[5] * a[10] - a[0] * a[6] * a[9] - a[4] * a[1] * a[10] + a[4] * a[2] * a[9] + a[8] * a[1] * a[6] - a[8] * a[2] * a[5];
        // The determinant comes from expanding along a[0..3] against their cofactors. The zero
        // test is exact, so a nearly singular m passes and yields very large entries.
        double det = a[0] * r[0] + a[1] * r[4] + a[2] * r[8] + a[3] * r[12];
        if (det == 0) {
            return false;
        }
        det = 1.0 / det;
        for (int i = 0; i < 16; i++) {
            inv[invOffset + i] = r[i] * det;
        }
        return true;
    }
}
