/*
 * Zero-argument function holding a double array; each invoke returns the iterator that
 * ArrayBuffersKt.asDoubles gives for that array, with boxed Double elements.
 */
package unnamed;

import java.util.Iterator;

public final class DoubleArrayIterable extends Lambda<Iterator<? extends Double>> implements Function0<Iterator<? extends Double>> {
    public final double[] values;

    public DoubleArrayIterable(double[] values) {
        super(0);
        this.values = values;
    }

    @Override
    @NotNull
    public final Iterator<Double> invoke() {
        return ArrayBuffersKt.asDoubles(this.values);
    }
}
