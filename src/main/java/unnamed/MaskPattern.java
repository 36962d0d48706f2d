/*
 * Holds eight cell patterns, chosen by index 0 to 7, and toggles every cell a pattern marks in a
 * square image.
 */
package unnamed;

public abstract class MaskPattern {
    public static final MaskPattern[] patterns = new MaskPattern[]{new SumParityMaskCondition(null), new SecondMaskPattern(null), new ModuloThreeMask(null), new ModThreeSumPredicate(null), new ParityPredicate(null), new SixthMaskPattern(null), new SeventhMaskPattern(null), new MaskPatternSix(null)};

    public MaskPattern(MaskPatternMarker marker) {
        this();
    }

    public MaskPattern() {
    }

    public static MaskPattern forIndex(int index) {
        // An index outside 0..7 throws IllegalArgumentException.
        if (index < 0 || index > 7) {
            throw new IllegalArgumentException();
        }
        return patterns[index];
    }

    public abstract boolean isDark(int row, int column);

    public final void drawPattern(BinaryImage image, int dimension) {
        for (int y = 0; y < dimension; ++y) {
            for (int x = 0; x < dimension; ++x) {
                if (this.isDark(y, x)) {
                    // isDark takes row then column while flip takes x then y, so both address the
                    // same cell; because cells are toggled, drawing the same pattern twice
                    // restores the image.
                    image.flip(x, y);
                }
            }
        }

    }
}
