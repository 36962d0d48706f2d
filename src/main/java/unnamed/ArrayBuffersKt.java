/*
 * Each method here wraps a primitive array in the iterator type that matches its element type, one
 * method for each of the eight primitive types. Callers get a typed iterator over the array
 * without boxing each element. Every method first passes the array to Intrinsics.p under the
 * parameter name "array", then builds the iterator.
 */
package unnamed;

public final class ArrayBuffersKt {
    @NotNull
    public static final BooleanIterator asBooleans(@NotNull boolean[] array) {
        Intrinsics.p(array, "array");
        return new BooleanArrayIterator(array);
    }

    @NotNull
    public static final ByteIterator asBytes(@NotNull byte[] array) {
        Intrinsics.p(array, "array");
        return new ByteArrayIterator(array);
    }

    @NotNull
    public static final CharIterator asChars(@NotNull char[] array) {
        Intrinsics.p(array, "array");
        return new CharArrayIterator(array);
    }

    @NotNull
    public static final DoubleIterator asDoubles(@NotNull double[] array) {
        Intrinsics.p(array, "array");
        return new DoubleArrayIterator(array);
    }

    @NotNull
    public static final FloatIterator asFloats(@NotNull float[] array) {
        Intrinsics.p(array, "array");
        return new FloatArrayIterator(array);
    }

    @NotNull
    public static final IntIterator asInts(@NotNull int[] array) {
        Intrinsics.p(array, "array");
        return new IntArrayIterator(array);
    }

    @NotNull
    public static final LongIterator asLongs(@NotNull long[] array) {
        Intrinsics.p(array, "array");
        return new LongArrayIterator(array);
    }

    @NotNull
    public static final ShortIterator asShorts(@NotNull short[] array) {
        Intrinsics.p(array, "array");
        // The short variant builds a ShortArrayIterator2, not a class following the plain naming
        // of the other seven.
        return new ShortArrayIterator2(array);
    }
}
