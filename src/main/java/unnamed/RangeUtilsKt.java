/*
 * Modular arithmetic helpers used to find the last element that an arithmetic progression actually
 * reaches.
 */
package unnamed;

public final class RangeUtilsKt {
    public static final int mod( int a,  int b) {
        a %= b;
        // Java's % keeps the sign of a, so the result is shifted into the range 0 to b - 1 when b
        // is positive: mod(-7, 3) is -1 + 3 = 2.
        return a >= 0 ? a : a + b;
    }

    public static final long mod( long a,  long b) {
        a %= b;
        return a >= 0L ? a : a + b;
    }

    public static final int differenceModulo( int a,  int b,  int c) {
        // Reducing both operands first keeps the difference small: (a - b) mod c, never negative
        // for positive c.
        return mod(mod(a, c) - mod(b, c), c);
    }

    public static final long differenceModulo( long a,  long b,  long c) {
        return mod(mod(a, c) - mod(b, c), c);
    }
    @InternalApi
    public static final int getProgressionLastElement( int start,  int end,  int step) {
        int result;
        if (step > 0) {
            // For start 1, end 10, step 2: differenceModulo(10, 1, 2) is 1, so the last element is
            // 9. If start is not below end, end is returned.
            result = start >= end ? end : end - differenceModulo(end, start, step);
        } else if (step < 0) {
            // For start 10, end 1, step -3: differenceModulo(10, 1, 3) is 0, so the last element
            // is 1, as in 10, 7, 4, 1.
            result = start <= end ? end : end + differenceModulo(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }

        return result;
    }
    @InternalApi
    public static final long getProgressionLastElement( long start,  long end,  long step) {
        long result;
        if (step > 0L) {
            // Same rule as the int version, computed in long.
            result = start >= end ? end : end - differenceModulo(end, start, step);
        } else if (step < 0L) {
            result = start <= end ? end : end + differenceModulo(start, end, -step);
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }

        return result;
    }
}
