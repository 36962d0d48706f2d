/*
 * Wraps a short array as a zero-argument function whose i() returns ArrayBuffersKt.asShorts over
 * that array each time it is called.
 */
package unnamed;

import java.util.Iterator;

public final class ShortArrayIterable extends Lambda<Iterator<? extends Short>> implements Function0<Iterator<? extends Short>> {
    public final short[] array;

    public ShortArrayIterable(short[] array) {
        super(0);
        this.array = array;
    }

    @Override
    @NotNull
    public final Iterator<Short> i() {
        return ArrayBuffersKt.asShorts(this.array);
    }
}
