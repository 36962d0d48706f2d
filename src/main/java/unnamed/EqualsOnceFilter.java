/*
 * Predicate that keeps every element except the first one equal to $that. The shared BooleanRef
 * records that the match was already dropped, so later equal elements pass. For example, with
 * $that = a, the input [a, b, a] keeps only b and the second a.
 */
package unnamed;

public final class EqualsOnceFilter extends Lambda implements Transformer2 {
    public final BooleanRef $isEqualToOnce;
    public final Object $that;

    public EqualsOnceFilter(BooleanRef $isEqualToOnce, Object $that) {
        super(1);
        this.$isEqualToOnce = $isEqualToOnce;
        this.$that = $that;
    }

    @Override
    @NotNull
    public final Boolean invoke(Object it) {
        boolean keep = true;
        if (!this.$isEqualToOnce.element && Intrinsics.areEqual(it, this.$that)) {
            this.$isEqualToOnce.element = true;
            keep = false;
        }
        return Boolean.valueOf(keep);
    }
}
