/*
 * Zero-argument function whose invoke returns the iterator that ArrayBuffersKt.asBooleans builds
 * over the held array.
 */
package unnamed;

import java.util.Iterator;

public final class BooleanArraySequence extends Lambda<Iterator<? extends Boolean>> implements Function0<Iterator<? extends Boolean>> {
    public final boolean[] array;

    public BooleanArraySequence(boolean[] array) {
        super(0);
        this.array = array;
    }

    @Override
    @NotNull
    public final Iterator<Boolean> invoke() {
        return ArrayBuffersKt.asBooleans(this.array);
    }
}
