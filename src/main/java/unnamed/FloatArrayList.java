/*
 * Presents a float array as a random-access List of Float without copying it. Size, emptiness and
 * element reads go straight to the stored array, and the searches compare floats by their bit
 * patterns. The Object overloads search only when given a Float.
 */
package unnamed;

import java.util.RandomAccess;

@SourceDebugExtension("SMAP\n_ArraysJvm.kt\nKotlin\n*S Kotlin\n*F\n+ 1 _ArraysJvm.kt\nkotlin/collections/ArraysKt___ArraysJvmKt$asList$5\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,3420:1\n12794#2,2:3421\n1687#2,6:3423\n1795#2,6:3429\n*S KotlinDebug\n*F\n+ 1 _ArraysJvm.kt\nkotlin/collections/ArraysKt___ArraysJvmKt$asList$5\n*L\n199#1:3421,2\n201#1:3423,6\n202#1:3429,6\n*E\n")
public final class FloatArrayList extends AbstractList2<Float> implements RandomAccess {
    /**
     * This is the caller's array itself, so later writes to it show through the list.
     */
    public final float[] values;

    public FloatArrayList(float[] values) {
        super();
        this.values = values;
    }

    @Override
    public int getSize() {
        return this.values.length;
    }

    @Override
    public boolean isEmpty() {
        return this.values.length == 0;
    }

    @Override
    @NotNull
    public Float get(int index) {
        // The float is autoboxed; an index outside 0..length-1 throws
        // ArrayIndexOutOfBoundsException from the array.
        return this.values[index];
    }

    public boolean containsFloat(float value) {
        float[] array = this.values;
        boolean found = false;
        float[] elements = array;
        int length = array.length;

        for (int i = 0; i < length; ++i) {
            float element = elements[i];
            // Comparing floatToIntBits makes NaN match NaN and keeps 0.0f and -0.0f apart, unlike
            // ==.
            if (Float.floatToIntBits(element) == Float.floatToIntBits(value)) {
                found = true;
                break;
            }
        }

        return found;
    }

    public int indexOfFloat(float value) {
        float[] array = this.values;
        int length = array.length;

        for (int i = 0; i < length; ++i) {
            if (Float.floatToIntBits(array[i]) == Float.floatToIntBits(value)) {
                return i;
            }
        }

        return -1;
    }

    public int lastIndexOfFloat(float value) {
        float[] array = this.values;
        int length = array.length;
        int result = -1;
        // Scans from the end: for {1f, 2f, 1f} and 1f it returns 2, where indexOfFloat returns 0.
        for (int index = length - 1; index >= 0; --index) {
            if (Float.floatToIntBits(array[index]) == Float.floatToIntBits(value)) {
                result = index;
                break;
            }
        }

        return result;
    }

    @Override
    public final int indexOf(Object obj) {
        // Only Float arguments are searched; a Double 1.0 or an Integer 1 gives -1 even when 1f is
        // present.
        return obj instanceof Float ? this.indexOfFloat(((Number) obj).floatValue()) : -1;
    }

    @Override
    public final boolean contains(Object obj) {
        return obj instanceof Float ? this.containsFloat(((Number) obj).floatValue()) : false;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return obj instanceof Float ? this.lastIndexOfFloat(((Number) obj).floatValue()) : -1;
    }
}
