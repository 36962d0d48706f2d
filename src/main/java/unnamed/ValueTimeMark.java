/*
 * Time mark holding one long reading. Static helpers work on the raw reading, and the instance
 * methods forward to them with this.reading, while TimeUnitOps.ops does the elapsed, difference
 * and addition arithmetic. Equality and hash depend only on the reading. Subtracting a TimeMark2
 * of any other type throws.
 */
package unnamed;

@JvmInline
@ExperimentalTime
@SinceKotlin(version = "1.7")
public final class ValueTimeMark implements TimeMark2 {
    public final long reading;

    public ValueTimeMark(long reading) {
        this.reading = reading;
    }

    public static final ValueTimeMark of(long reading) {
        return new ValueTimeMark(reading);
    }

    public static final int compareReadings(long the, long other) {
        // Returns the sign of diff(the, other) measured against the zero duration.
        return Duration.compare(diff(the, other), Duration.Companion.getZERO());
    }

    public static int compareToMark(long the, @NotNull TimeMark2 other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Wraps the raw reading so that the instance compareTo, which goes through
        // TimeMarkComparator, does the comparison.
        return of(the).compareTo(other);
    }

    public static long constructorImpl(long reading) {
        return reading;
    }

    public static long elapsedUnits(long reading) {
        // The elapsed value and both infinity checks all come from this conversion.
        return TimeUnitOps.ops.toUnits(reading);
    }

    public static boolean equalsReading(long reading, Object obj) {
        if (!(obj instanceof ValueTimeMark)) {
            return false;
        }
        // Only another ValueTimeMark with the same reading is equal. A different TimeMark2 type
        // never is.
        return reading == ((ValueTimeMark) obj).getReading();
    }

    public static final boolean equalsImpl0(long p1, long p2) {
        return p1 == p2;
    }

    public static boolean isInfiniteRaw(long reading) {
        // isFiniteRaw is the exact negation of this check.
        return Duration.isInfinite(elapsedUnits(reading));
    }

    public static boolean isFiniteRaw(long reading) {
        return !Duration.isInfinite(elapsedUnits(reading));
    }

    public static int hashReading(long reading) {
        // Hashes only the reading, matching equalsReading.
        return Long.hashCode(reading);
    }

    public static final long diff(long the, long other) {
        return TimeUnitOps.ops.diff(the, other);
    }

    public static long minusRaw(long the, long duration) {
        // Subtraction adds the negated duration, so minusRaw(r, d) equals plusRaw(r, -d) and
        // shares add's handling of large values.
        return TimeUnitOps.ops.add(the, Duration.unaryMinus(duration));
    }

    public static long elapsedBetween(long reading, @NotNull TimeMark2 other) {
        Intrinsics.checkNotNullParameter(other, "other");
        if (!(other instanceof ValueTimeMark)) {
            // The message shows this mark's reading and the other mark's string form.
            throw new IllegalArgumentException("Subtracting or comparing time marks from different time sources is not possible: "
                    + readingToString(reading) + " and " + other);
        }
        // The result is diff of the two raw readings, in the same order as given.
        return diff(reading, ((ValueTimeMark) other).getReading());
    }

    public static long plusRaw(long the, long duration) {
        return TimeUnitOps.ops.add(the, duration);
    }

    public static String readingToString(long reading) {
        return "ValueTimeMark(reading=" + reading + ")";
    }

    @Override
    public TimeMark2 minus(long duration) {
        // Returns a new mark. reading is final, so this one is unchanged.
        return of(subtractDuration(duration));
    }

    @Override
    public TimeMark2 plus(long duration) {
        return of(addDuration(duration));
    }

    @Override
    public boolean isElapsedFinite() {
        return isFiniteRaw(this.reading);
    }

    @Override
    public long difference(@NotNull TimeMark2 other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Throws IllegalArgumentException when other is not a ValueTimeMark.
        return elapsedBetween(this.reading, other);
    }

    @Override
    public long elapsed() {
        return elapsedUnits(this.reading);
    }

    @Override
    public boolean equals(Object obj) {
        return equalsReading(this.reading, obj);
    }

    @Override
    public boolean isElapsedInfinite() {
        return isInfiniteRaw(this.reading);
    }

    @Override
    public int hashCode() {
        return hashReading(this.reading);
    }

    @Override
    public int compareTo(@NotNull TimeMark2 other) {
        return TimeMarkComparator.compare(this, other);
    }

    public long subtractDuration(long duration) {
        return minusRaw(this.reading, duration);
    }

    @Override
    public String toString() {
        return readingToString(this.reading);
    }

    public long addDuration(long duration) {
        return plusRaw(this.reading, duration);
    }

    public final long getReading() {
        return this.reading;
    }
}
