/*
 * Base class for time sources that read a long counter in a fixed unit: subclasses supply read(),
 * and markNow wraps the current reading in a mark.
 */
package unnamed;

@ExperimentalTime
@SinceKotlin(version = "1.3")
public abstract class AbstractTimeSource implements TimeSource {
    @NotNull
    public final DurationUnit unit;

    public AbstractTimeSource(@NotNull DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.unit = unit;
    }

    @NotNull
    public final DurationUnit getUnit() {
        return this.unit;
    }

    @Override
    @NotNull
    public TimeMark2 markNow() {
        // Passes the current reading, this source and a zero duration offset.
        return new DefaultTimeMark(read(), this, Duration.Companion.getZERO(), null);
    }

    public abstract long read();
}
