/*
 * Represents a closed range of doubles from start to endInclusive, where both ends are included.
 * An empty range compares equal to every other empty range and hashes to -1, which keeps equals
 * and hashCode consistent.
 */
package unnamed;

public final class DoubleRange implements ClosedFloatingRange {
    public final double start;
    public final double endInclusive;

    public DoubleRange(double start, double endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    @NotNull
    public Double getStart() {
        return this.start;
    }

    @Override
    @NotNull
    public Double getEndInclusive() {
        return this.endInclusive;
    }

    public boolean lessThanOrEqual(double a, double b) {
        return a <= b;
    }

    @Override
    public boolean contains(Comparable value) {
        // Throws ClassCastException for a value that is not a Number.
        return this.containsDouble(((Number)value).doubleValue());
    }

    public boolean containsDouble(double value) {
        // A NaN value fails both comparisons and is never contained.
        return value >= this.start && value <= this.endInclusive;
    }

    @Override
    public boolean lessThanOrEquals(Comparable start, Comparable endExclusive) {
        // Compares the two numbers passed in, not the range bounds.
        return this.lessThanOrEqual(((Number)start).doubleValue(), ((Number)endExclusive).doubleValue());
    }

    @Override
    public boolean isEmpty() {
        // Written as a negation so that a NaN bound also makes the range empty; 1.0..0.0 is empty
        // too.
        return !(this.start <= this.endInclusive);
    }

    @Override
    public boolean equals(@Nullable2 Object other) {
        if (other instanceof DoubleRange) {
            return this.isEmpty() && ((DoubleRange)other).isEmpty() || this.start == ((DoubleRange)other).start && this.endInclusive == ((DoubleRange)other).endInclusive;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.isEmpty() ? -1 : Double.hashCode(this.start) * 31 + Double.hashCode(this.endInclusive);
    }

    @Override
    @NotNull
    public String toString() {
        // Prints as start..end, for example 1.0..2.5.
        return this.start + ".." + this.endInclusive;
    }
}
