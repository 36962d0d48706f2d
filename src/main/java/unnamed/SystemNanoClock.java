/*
 * Singleton value holder whose value is the current System.nanoTime(), which is meaningful only as
 * a difference between readings.
 */
package unnamed;

public final class SystemNanoClock extends LongValueHolder {
    @NotNull
    public static final SystemNanoClock INSTANCE = new SystemNanoClock();

    @Override
    public long getValue() {
        return System.nanoTime();
    }
}
