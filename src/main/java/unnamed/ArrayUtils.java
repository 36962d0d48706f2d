/*
 * Static helpers for Java arrays: they grow or join arrays, test membership, filter out items,
 * convert between primitive arrays, boxed arrays and lists, and write array contents to a
 * StringBuilder as comma-separated text. Type parameters are erased at run time, so the generic
 * methods build new arrays by reflection from a class taken from an actual array or element.
 * removeAll builds on contains, and both compare elements through Equalities.objectsEqual. No
 * method keeps state.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

@Marker
@PublicApi
public final class ArrayUtils {
    /**
     * Returns a new array one slot longer, with newElement last, and leaves the input unchanged.
     * With a null array the component type comes from newElement's runtime class, so append(null,
     * "x") yields a one-element String array. When both are null no class is known, which is why
     * the exception is thrown.
     */
    @PublicApi
    public static <T> T[] append(T[] array, T newElement) {

        if (array == null && newElement == null) {
            throw new IllegalArgumentException("Cannot generate array of generic type w/o class info");
        }

        final T[] result = (array == null) ? (T[]) Array.newInstance(newElement.getClass(), 1) :
                Arrays.copyOf(array, array.length + 1);
        result[result.length - 1] = newElement;

        return result;
    }

    /**
     * Joins the arrays in argument order into one new array; e.g. [a,b] and [c] give [a,b,c]. A
     * null array among the arguments throws NullPointerException when its length is read.
     */
    @PublicApi
    public static <T> T[] concat(T[]... arrays) {

        if (arrays.length == 0) {
            // With no arguments the varargs array's own type (for example String[][]) is unwrapped
            // twice to reach the element class. The empty result is then typed as the caller
            // expects rather than as Object[].
            return (T[]) Array.newInstance(arrays.getClass().getComponentType().getComponentType(), 0);
        }

        int totalSize = 0;
        for (T[] list : arrays) {
            totalSize += list.length;
        }

        // Copying the first array at the full length fills its slots and also fixes the result's
        // component type; each later array is then copied in at the running offset.
        T[] result = Arrays.copyOf(arrays[0], totalSize);
        int offset = arrays[0].length;

        for (int index = 1; index < arrays.length; index++) {
            T[] current = arrays[index];
            System.arraycopy(current, 0, result, offset, current.length);
            offset += current.length;
        }

        return result;
    }

    /**
     * Joins byte arrays the same way as concat; e.g. {1,2} and {3} give {1,2,3}, and no arguments
     * give an empty array.
     */
    @PublicApi
    public static byte[] concatBytes(byte[]... arrays) {

        if (arrays.length == 0) {
            return new byte[0];
        }

        int totalSize = 0;
        for (byte[] list : arrays) {
            totalSize += list.length;
        }

        byte[] result = Arrays.copyOf(arrays[0], totalSize);
        int offset = arrays[0].length;

        for (int index = 1; index < arrays.length; index++) {
            byte[] current = arrays[index];
            System.arraycopy(current, 0, result, offset, current.length);
            offset += current.length;
        }

        return result;
    }

    /**
     * Linear scan; a null array is reported as not containing the value.
     */
    @PublicApi
    public static boolean containsInt(int[] ids, int search) {
        if (ids == null) {
            return false;
        }
        for (int item : ids) {
            if (item == search) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search that treats a null array as empty, so the answer is then false; index stays -1
     * unless some element equals obj.
     */
    @PublicApi
    public static <T> boolean contains(T[] array, T obj) {
        int count = (array != null) ? array.length : 0;
        int i = 0;
        int index = -1;
        while (true) {
            if (i >= count) {
                break;
            }
            if (Equalities.objectsEqual(array[i], obj)) {
                index = i;
                break;
            }
            i++;
        }
        return index >= 0;
    }

    @PublicApi
    public static <T> ArrayList<T> newList() {
        return new ArrayList<T>();
    }

    /**
     * Returns a new array of the items in originalArray that match none of removeItems, in their
     * original order; the input is never changed. A null original gives null, and a null or empty
     * removeItems gives a full copy.
     */
    @PublicApi
    public static <T> T[] removeAll(T[] originalArray, T... removeItems) {
        if (originalArray == null) {
            return null;
        }
        if (removeItems == null || removeItems.length == 0) {
            return Arrays.copyOf(originalArray, originalArray.length);
        }
        // The working array takes its component type from removeItems rather than originalArray
        // and starts at full length; idx counts the kept items.
        T[] result = (T[]) Array.newInstance(removeItems.getClass().getComponentType(), originalArray.length);
        int idx = 0;
        // A single item to remove is compared directly, which skips a call to contains for every
        // element.
        if (removeItems.length == 1) {
            for (T item : originalArray) {
                if (!Equalities.objectsEqual(removeItems[0], item)) {
                    result[idx++] = item;
                }
            }
        } else {
            for (T item : originalArray) {
                boolean contains = contains(removeItems, item);
                if (!contains) {
                    result[idx++] = item;
                }
            }
        }
        if (result == null) {
            return null;
        }
        // The array is trimmed only when something was dropped; e.g. removing 2 from [1,2,3,2]
        // keeps two items and returns [1,3].
        return (idx == result.length) ? result : Arrays.copyOf(result, idx);
    }

    /**
     * Copies into a new, growable ArrayList presized to the array; a null array throws
     * NullPointerException.
     */
    @PublicApi
    public static <T> ArrayList<T> asList(T[] elements) {
        int len = elements.length;
        ArrayList<T> res = new ArrayList<T>(len);
        for (int i = 0; i < len; i++) {
            res.add(elements[i]);
        }
        return res;
    }

    /**
     * Unboxes in the collection's iteration order; a null or empty collection gives an empty
     * array, and a null element throws NullPointerException when unboxed.
     */
    @PublicApi
    public static int[] toIntArray(Collection<Integer> src) {
        if (src == null || src.size() == 0) {
            return new int[0];
        }
        int[] result = new int[src.size()];
        int i = 0;
        for (Integer item : src) {
            result[i++] = item;
        }
        return result;
    }

    /**
     * Boxes each value into a new array of the same length; null input gives null.
     */
    @PublicApi
    public static Integer[] toIntegerArray(int[] src) {
        if (src == null) {
            return null;
        }
        Integer[] result = new Integer[src.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = src[i];
        }
        return result;
    }

    /**
     * Each appendX method writes its values separated by bare commas, with no spaces or brackets;
     * e.g. {1.0, 2.5} appends "1.0,2.5", and an empty array appends nothing.
     */
    @PublicApi
    public static void appendDoubles(StringBuilder builder, double[] values) {
        for (int i = 0; i < values.length; i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(Double.toString(values[i]));
        }
    }

    @PublicApi
    public static void appendFloats(StringBuilder builder, float[] values) {
        for (int i = 0; i < values.length; i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(Float.toString(values[i]));
        }
    }

    @PublicApi
    public static void appendInts(StringBuilder builder, int[] values) {
        for (int i = 0; i < values.length; i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(Integer.toString(values[i]));
        }
    }

    @PublicApi
    public static void appendLongs(StringBuilder builder, long[] values) {
        for (int i = 0; i < values.length; i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(Long.toString(values[i]));
        }
    }

    /**
     * Calls toString on each element, so a null element throws NullPointerException.
     */
    @PublicApi
    public static <T> void appendObjects(StringBuilder builder, T[] values) {
        for (int i = 0; i < values.length; i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(values[i].toString());
        }
    }

    @PublicApi
    public static void appendBooleans(StringBuilder builder, boolean[] values) {
        for (int i = 0; i < values.length; i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(Boolean.toString(values[i]));
        }
    }

    /**
     * Wraps each string in double quotes without escaping quotes inside it; a null element is
     * written as "null" inside the quotes.
     */
    @PublicApi
    public static void appendQuotedStrings(StringBuilder builder, String[] values) {
        for (int i = 0; i < values.length; i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append("\"");
            builder.append(values[i]);
            builder.append("\"");
        }
    }
}
