/*
 * Orders Comparable values from largest to smallest by comparing b to a, through one shared
 * INSTANCE; reversed() returns NaturalOrderComparator.INSTANCE.
 */
package unnamed;

import java.util.Comparator;

public final class ReverseComparator implements Comparator {
    @NotNull
    public static final ReverseComparator INSTANCE = new ReverseComparator();

    public int compare(@NotNull Comparable<Object> a, @NotNull Comparable<Object> b) {
        Intrinsics.p(a, "a");
        Intrinsics.p(b, "b");
        return b.compareTo(a);
    }

    /**
     * Casts raw arguments to Comparable, so an argument that is not Comparable throws
     * ClassCastException.
     */
    @Override
    public int compare(Object a, Object b) {
        return compare((Comparable) a, (Comparable) b);
    }

    @Override
    @NotNull
    public final Comparator<Comparable<Object>> reversed() {
        return (Comparator) NaturalOrderComparator.INSTANCE;
    }
}
