/*
 * AbstractRandom backed by ThreadLocalRandom, which is looked up on every call so that each thread
 * uses its own generator.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomAdapter extends AbstractRandom {
    @Override
    public int nextInt(int i, int i2) {
        // Follows ThreadLocalRandom: the upper bound is exclusive, and i must be less than i2 or
        // IllegalArgumentException is thrown.
        return ThreadLocalRandom.current().nextInt(i, i2);
    }

    @Override
    public long nextLong(long j) {
        // j must be positive, and the result lies in [0, j).
        return ThreadLocalRandom.current().nextLong(j);
    }

    @Override
    public long nextLong(long j, long j2) {
        return ThreadLocalRandom.current().nextLong(j, j2);
    }

    @Override
    public double nextDouble(double d) {
        return ThreadLocalRandom.current().nextDouble(d);
    }

    @Override
    @NotNull
    public Random getImpl() {
        // The returned generator belongs to the calling thread.
        ThreadLocalRandom random = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(random, "current()");
        return random;
    }
}
