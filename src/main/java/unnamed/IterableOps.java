/*
 * Iterable helpers: wrapping an iterator factory as an Iterable, reading a size when the receiver
 * is a Collection, flattening nested iterables into one list, and splitting pairs into two lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class IterableOps extends CollectionsBase {
    @MethodMarker2
    public static final <T> Iterable<T> asIterable(Function0<? extends Iterator<? extends T>> function0) {
        Intrinsics.checkNotNullParameter(function0, "iterator");
        return new IteratorIterable(function0);
    }

    @InternalApi
    public static <T> int collectionSizeOrDefault(@NotNull Iterable<? extends T> iterable, int i) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        // Only a Collection gives its size without iterating; any other Iterable gets the caller's
        // default i, which unzip uses only as a capacity hint.
        if (iterable instanceof Collection) {
            return ((Collection) iterable).size();
        }
        return i;
    }

    @Nullable
    @InternalApi
    public static final <T> Integer collectionSizeOrNull(@NotNull Iterable<? extends T> iterable) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        if (iterable instanceof Collection) {
            return Integer.valueOf(((Collection) iterable).size());
        }
        return null;
    }

    @NotNull
    public static final <T> List<T> flatten(@NotNull Iterable<? extends Iterable<? extends T>> iterable) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        List list = new ArrayList();
        // Inner iterables are appended in order and duplicates are kept, so [[1, 2], [], [1]]
        // gives [1, 2, 1].
        for (Iterable iterable2 : iterable) {
            CollectionUtils.addAll(list, iterable2);
        }
        return list;
    }

    @NotNull
    public static final <T, R> PairValue<List<T>, List<R>> unzip(@NotNull Iterable<? extends PairValue<? extends T, ? extends R>> iterable) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        // When the size is unknown, 10 is only the starting capacity of both lists, which still
        // grow as needed. Example: pairs (1, a), (2, b) give ([1, 2], [a, b]) with positions kept
        // aligned.
        int size = collectionSizeOrDefault(iterable, 10);
        List listT = new ArrayList(size);
        List listR = new ArrayList(size);
        for (PairValue pair : iterable) {
            listT.add(pair.getFirst());
            listR.add(pair.getSecond());
        }
        return PairFactory.of(listT, listR);
    }
}
