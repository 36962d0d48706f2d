/*
 * Singleton that exposes the standard float constants both as static fields and as instance
 * getters. Each constant also has an empty static method that carries only its version annotation.
 */
package unnamed;

public final class FloatLimits {
    @NotNull
    public static final FloatLimits INSTANCE = new FloatLimits();
    public static final float MAX_VALUE = Float.MAX_VALUE;
    /**
     * Float.MIN_VALUE is the smallest positive float, about 1.4e-45, not the most negative one;
     * that is -MAX_VALUE.
     */
    public static final float MIN_VALUE = Float.MIN_VALUE;
    public static final float NEGATIVE_INFINITY = Float.NEGATIVE_INFINITY;
    public static final float NaN = Float.NaN;
    public static final float POSITIVE_INFINITY = Float.POSITIVE_INFINITY;
    /**
     * Matches the 32-bit IEEE 754 single-precision layout of a float, which is 4 bytes.
     */
    public static final int SIZE_BITS = 32;
    public static final int SIZE_BYTES = 4;

    // Holders for the annotations of the constants above.
    @SinceVersion(version = "1.4")
    public static void getMaxValueAnnotations() {
    }

    @SinceVersion(version = "1.4")
    public static void getMinValueAnnotations() {
    }

    @SinceVersion(version = "1.4")
    public static void getNegativeInfinityAnnotations() {
    }

    @SinceVersion(version = "1.4")
    public static void getNaNAnnotations() {
    }

    @SinceVersion(version = "1.4")
    public static void getPositiveInfinityAnnotations() {
    }

    @SinceVersion(version = "1.4")
    public static void getSizeBitsAnnotations() {
    }

    @SinceVersion(version = "1.4")
    public static void getSizeBytesAnnotations() {
    }

    public final float getMaxValue() {
        return Float.MAX_VALUE;
    }

    public final float getMinValue() {
        return Float.MIN_VALUE;
    }

    public final float getNegativeInfinity() {
        return Float.NEGATIVE_INFINITY;
    }

    /**
     * NaN is never equal to itself under ==, so callers must test it with Float.isNaN rather than
     * comparing with this value.
     */
    public final float getNaN() {
        return Float.NaN;
    }

    public final float getPositiveInfinity() {
        return Float.POSITIVE_INFINITY;
    }
}
