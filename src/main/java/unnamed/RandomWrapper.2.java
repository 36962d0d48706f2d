/*
 * Exposes a RandomEngine through the java.util.Random API. Each overridden generator method
 * forwards to the engine, so code that expects a Random draws from the engine's sequence. Seeding
 * is not passed on to the engine.
 */
package unnamed;

import java.util.Random;

public final class RandomWrapper extends Random {
    public static final long SERIAL_VERSION = 0L;
    @NotNull
    public static final RandomCompanion Companion = new RandomCompanion(null);
    @NotNull
    public final RandomEngine engine;
    /**
     * Has no initializer, so the true value set while Random's constructor runs is not reset when
     * this class's field initializers run afterwards.
     */
    public boolean seedInitialized;

    public RandomWrapper(@NotNull RandomEngine impl) {
        Intrinsics.checkNotNullParameter(impl, "impl");
        this.engine = impl;
    }

    @NotNull
    public final RandomEngine getImpl() {
        return this.engine;
    }

    @Override
    public void nextBytes(@NotNull byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        this.engine.nextBytes(bytes);
    }

    @Override
    public int next(int bits) {
        // Inherited Random methods that build on next(bits) also draw from the engine through this
        // override.
        return this.engine.nextBits(bits);
    }

    @Override
    public boolean nextBoolean() {
        return this.engine.nextBoolean();
    }

    @Override
    public double nextDouble() {
        return this.engine.nextDouble();
    }

    @Override
    public float nextFloat() {
        return this.engine.nextFloat();
    }

    @Override
    public int nextInt() {
        return this.engine.nextInt();
    }

    @Override
    public int nextInt(int until) {
        return this.engine.nextInt(until);
    }

    @Override
    public long nextLong() {
        return this.engine.nextLong();
    }

    // The first call comes from the Random constructor and is allowed; later calls are rejected.
    @Override
    public void setSeed(long seed) {
        if (this.seedInitialized) {
            throw new UnsupportedOperationException("Setting seed is not supported.");
        }
        // The seed is never passed to the engine, so even the accepted first call has no effect on
        // the numbers produced.
        this.seedInitialized = true;
    }
}
