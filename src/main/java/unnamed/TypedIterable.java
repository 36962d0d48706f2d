package unnamed;

import java.util.Iterator;

/**
 * Provides an iterator over elements of type {@code T}.
 */
public interface TypedIterable<T> {
    /**
     * Must not return null.
     */
    @NotNull
    Iterator<T> iterator();

}
