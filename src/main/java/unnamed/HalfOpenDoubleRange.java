/*
 * Range of doubles from start inclusive up to endExclusive exclusive. Emptiness drives equality
 * and hashing, so all empty ranges compare equal and share one hash.
 */
package unnamed;

public final class HalfOpenDoubleRange implements EndExclusiveRange {
    public final double start;
    public final double endExclusive;

    public HalfOpenDoubleRange(double start, double endExclusive) {
        this.start = start;
        this.endExclusive = endExclusive;
    }

    private final boolean isLessOrEqual(double first, double second) {
        return first <= second;
    }

    @Override
    public boolean contains(Comparable comparable) {
        return containsValue(((Number) comparable).doubleValue());
    }

    @Override
    @NotNull
    public Double getEndExclusive() {
        return Double.valueOf(this.endExclusive);
    }

    @Override
    @NotNull
    public Double getStart() {
        return Double.valueOf(this.start);
    }

    @Override
    public boolean isEmpty() {
        // Written as a negated less-than so that a NaN bound, for which every comparison is false,
        // counts as empty.
        return !(this.start < this.endExclusive);
    }

    @Override
    @NotNull
    public String toString() {
        return this.start + "..<" + this.endExclusive;
    }

    public boolean containsValue(double value) {
        // For 1.0..<2.0, a value of 1.0 is inside and 2.0 is not.
        return value >= this.start && value < this.endExclusive;
    }

    @Override
    public boolean equals(@Nullable2 Object obj) {
        if (!(obj instanceof HalfOpenDoubleRange)) {
            return false;
        }
        // Bounds are compared only when at least one side is non-empty, so 5.0..<1.0 equals
        // 3.0..<3.0. This agrees with hashCode returning -1 for every empty range.
        if (!isEmpty() || !((HalfOpenDoubleRange) obj).isEmpty()) {
            HalfOpenDoubleRange halfOpenDoubleRange = (HalfOpenDoubleRange) obj;
            if (this.start != halfOpenDoubleRange.start || this.endExclusive != halfOpenDoubleRange.endExclusive) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : (Double.hashCode(this.start) * 31) + Double.hashCode(this.endExclusive);
    }
}
