/*
 * A mask pattern whose dark cells are those where i/2 + j/3 is even; for example (2, 3) gives 1 +
 * 1 = 2, so that cell is dark.
 */
package unnamed;

public final class ParityPredicate extends MaskPattern {
    public ParityPredicate() {
        super(null);
    }

    @Override
    public boolean isDark(int i, int j) {
        return ((i / 2 + j / 3) & 1) == 0;
    }

    /**
     * The marker argument is ignored.
     */
    public ParityPredicate(MaskPatternMarker marker) {
        this();
    }
}
