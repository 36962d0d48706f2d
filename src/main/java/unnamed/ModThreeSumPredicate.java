/*
 * Mask pattern that marks a cell dark when i + i2 is divisible by three, e.g. (1, 2).
 */
package unnamed;

public final class ModThreeSumPredicate extends MaskPattern {
    @Override
    public boolean isDark(int i, int i2) {
        return (i + i2) % 3 == 0;
    }

    public ModThreeSumPredicate() {
        super(null);
    }

    public ModThreeSumPredicate(PatternMarker patternMarker) {
        this();
    }
}
