/*
 * Compares two sets for equal contents and computes a hash that ignores element order; neither
 * method keeps any state.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public final class CollectionUtils {
    public CollectionUtils() {
    }

    public CollectionUtils(DefaultConstructorMarker marker) {
        this();
    }
    
    public final boolean sameElements(@NotNull Set<?> c, @NotNull Set<?> other) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(other, "other");
        // Equal sizes plus containment give set equality, so {1, 2} and {2, 1} yield true, and a
        // size mismatch returns before the containment scan.
        if (c.size() != other.size()) {
            return false;
        }
        
        return c.containsAll(other);
    }

    // Order-independent hash: sum of element hash codes.
    public final int unorderedHash(@NotNull final Collection<?> c) {
        Intrinsics.checkNotNullParameter(c, "c");
        int hash = 0;
        for (final Object element : c) {
            // A null element adds 0 and the sum wraps on int overflow, so [1, 2] and [2, 1] both
            // give 3.
            hash += ((element != null) ? element.hashCode() : 0);
        }
        return hash;
    }
}
