/*
 * Presents a double array as a random-access list of boxed Doubles. It keeps the array reference
 * passed to the constructor and reads through to it, so later changes to the array show in the
 * list. Membership and index searches compare by doubleToLongBits, and the Object overloads answer
 * false or -1 for any argument that is not a Double.
 */
package unnamed;

import java.util.RandomAccess;

@SourceMap("SMAP\n_ArraysJvm.kt\nKotlin\n*S Kotlin\n*F\n+ 1 _ArraysJvm.kt\nkotlin/collections/ArraysKt___ArraysJvmKt$asList$6\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,3420:1\n12804#2,2:3421\n1699#2,6:3423\n1807#2,6:3429\n*S KotlinDebug\n*F\n+ 1 _ArraysJvm.kt\nkotlin/collections/ArraysKt___ArraysJvmKt$asList$6\n*L\n213#1:3421,2\n215#1:3423,6\n216#1:3429,6\n*E\n")
public final class DoubleArrayList extends AbstractList2 implements RandomAccess {
    public final double[] values;

    public DoubleArrayList(double[] values) {
        super();
        this.values = values;
    }

    @Override
    public int getSize() {
        return this.values.length;
    }

    public boolean containsDouble(double value) {
        double[] array = this.values;
        boolean found = false;

        for (double element : array) {
            // The bitwise comparison differs from ==: it matches NaN with NaN, but treats 0.0 and
            // -0.0 as different, so contains(-0.0) is false for an array holding only 0.0.
            if (Double.doubleToLongBits(element) == Double.doubleToLongBits(value)) {
                found = true;
                break;
            }
        }

        return found;
    }

    @Override
    @NotNull
    public Double get(int index) {
        return this.values[index];
    }

    @Override
    public final boolean contains(Object element) {
        // A Float or Integer is not a Double, so an argument of 1.0f or 1 is never found even when
        // the array holds 1.0.
        return element instanceof Double ? this.containsDouble(((Number)element).doubleValue()) : false;
    }

    public int indexOfDouble(double value) {
        int index = 0;

        for(double element : this.values) {
            if (Double.doubleToLongBits(element) == Double.doubleToLongBits(value)) {
                return index;
            }

            ++index;
        }

        return -1;
    }

    /**
     * Scans from the end so the highest matching index comes back, for example 2 for value 5.0 in
     * {5.0, 1.0, 5.0}. It returns -1 when the value is absent or the array is empty.
     */
    public int lastIndexOfDouble(double value) {
        int length = this.values.length;

        for(int index = length - 1; index >= 0; --index) {
            if (Double.doubleToLongBits(this.values[index]) == Double.doubleToLongBits(value)) {
                return index;
            }
        }

        return -1;
    }

    @Override
    public final int indexOf(Object element) {
        return element instanceof Double ? this.indexOfDouble(((Number)element).doubleValue()) : -1;
    }

    @Override
    public boolean isEmpty() {
        return this.values.length == 0;
    }

    @Override
    public final int lastIndexOf(Object element) {
        return element instanceof Double ? this.lastIndexOfDouble(((Number)element).doubleValue()) : -1;
    }
}
