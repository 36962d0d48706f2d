/*
 * Mask pattern that marks a module dark when (i+j) mod 2 plus (i·j) mod 3 is even.
 */
package unnamed;

public final class MaskPatternSix extends MaskPattern {
   public MaskPatternSix() {
      super(null);
   }

   public MaskPatternSix(MaskPatternAccess access) {
      this();
   }

   @Override
   public boolean isDark(int i, int j) {
      // Example: (0,0) gives 0, so it is dark; (1,1) gives 0+1, so it is not.
      return ((i + j & 1) + i * j % 3 & 1) == 0;
   }
}
