/*
 * Mask condition that marks a cell dark when the sum of its two coordinates is even.
 */
package unnamed;

public final class SumParityMaskCondition extends MaskPattern {
   public SumParityMaskCondition() {
      super(null);
   }

   @Override
   public boolean isDark(int i, int j) {
      // + binds tighter than &, so this tests (i+j)&1. For example, (1,3) gives 4, which is dark,
      // and (1,2) gives 3, which is not.
      return (i + j & 1) == 0;
   }

   public SumParityMaskCondition(MaskPatternMarker marker) {
      this();
   }
}
