/*
 * Base class for read-only sets. A set here equals any Set with the same elements and is hashed
 * ignoring order, both through a shared CollectionUtils. iterator throws here, so subclasses must
 * override it.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

@SinceKotlin(version = "1.1")
public abstract class ReadOnlySet<E> extends AbstractCollectionBase<E> implements Set<E>, KMappedMarker {

    @NotNull
    public static final CollectionUtils utils = new CollectionUtils(null);

    @Override
    public boolean equals(@Nullable Object other) {
        if (other == this) {
            return true;
        }
        // Any Set implementation can compare equal, not only a ReadOnlySet.
        if (!(other instanceof Set)) {
            return false;
        }
        return ReadOnlySet.utils.sameElements(this, (Set) other);
    }

    @Override
    public int hashCode() {
        return ReadOnlySet.utils.unorderedHash(this);
    }

    @Override
    public Iterator<E> iterator() {
        // Subclasses that hold elements must replace this to be iterable.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
