/*
 * A fixed ju3 configuration. c() returns 156 for up to 8 layers and 155 above that, and g() always
 * returns 10.
 */
package unnamed;

public final class LayoutSpec extends ju3 {
   public LayoutSpec() {
      super(false, 1558, 620, 22, 22, 36, -1, 62);
   }

   @Override
   public int c(int layers) {
      return layers <= 8 ? 156 : 155;
   }

   @Override
   public int g() {
      return 10;
   }
}
