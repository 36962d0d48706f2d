/*
 * Shared empty sequence: iterating it yields nothing, and drop or take with any count, even a
 * negative one, return the same instance.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyChunks implements TypedIterable, SliceableSequence {

    @NotNull
    public static final EmptyChunks INSTANCE = new EmptyChunks();

    @Override
    @NotNull
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }

    @Override
    @NotNull
    public EmptyChunks drop(int i) {
        return INSTANCE;
    }

    @Override
    @NotNull
    public EmptyChunks take(int i) {
        return INSTANCE;
    }
}
