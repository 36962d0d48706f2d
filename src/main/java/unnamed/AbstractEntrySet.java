/*
 * Set of map entries where contains and remove accept any object: anything that is not a Map.Entry
 * gives false, while an entry goes to containsEntry, which leaves membership to the subclass's
 * matchesEntry, or to removeEntry, which defaults to the parent set's remove.
 */
package unnamed;

import java.util.Map;

public abstract class AbstractEntrySet<E extends Map.Entry<? extends K, ? extends V>, K, V> extends AbstractSet<E> {
    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        return containsEntry((E) (Map.Entry) obj);
    }

    public final boolean containsEntry(@NotNull E entry) {
        Intrinsics.checkNotNullParameter(entry, "element");
        return matchesEntry(entry);
    }

    public abstract boolean matchesEntry(@NotNull Map.Entry<? extends K, ? extends V> entry);

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        return removeEntry((Map.Entry) obj);
    }

    public boolean removeEntry(Map.Entry<?, ?> entry) {
        return super.remove(entry);
    }
}
