/*
 * Range checks that compare only through the range's lessThanOrEqual, so containsValue means start
 * ≤ value ≤ end; for example, start 5 and end 3 make isEmptyRange true.
 */
package unnamed;

public final class ComparableRangesKt {
    public static <T extends Comparable<? super T>> boolean containsValue(@NotNull ClosedRange<T> $this$contains, @NotNull T value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return $this$contains.lessThanOrEqual($this$contains.getStart(), value) && $this$contains.lessThanOrEqual(value, $this$contains.getEndInclusive());
    }

    public static <T extends Comparable<? super T>> boolean isEmptyRange(@NotNull ClosedRange<T> $this$isEmpty) {
        return !$this$isEmpty.lessThanOrEqual($this$isEmpty.getStart(), $this$isEmpty.getEndInclusive());
    }
}
