/*
 * Converts byte, short, int, long, float and double values to an unsigned long. The integral
 * overloads all hand their argument to g64.l, while float and double go to u84.b, so each overload
 * only chooses which helper does the work.
 */
package unnamed;

public final class ULongConversionsKt {
   @qf4(
      markerClass = {is0.class}
   )
   @ro1
   @um3(
      version = "1.5"
   )
   public static final long toULong(byte $this$toULong) {
      return g64.l($this$toULong);
   }

   @qf4(
      markerClass = {is0.class}
   )
   @ro1
   @um3(
      version = "1.5"
   )
   public static final long toULong(int $this$toULong) {
      return g64.l($this$toULong);
   }

   @qf4(
      markerClass = {is0.class}
   )
   @ro1
   @um3(
      version = "1.5"
   )
   public static final long toULong(long $this$toULong) {
      return g64.l($this$toULong);
   }

   @qf4(
      markerClass = {is0.class}
   )
   @ro1
   @um3(
      version = "1.5"
   )
   public static final long toULong(short $this$toULong) {
      return g64.l($this$toULong);
   }

   @qf4(
      markerClass = {is0.class}
   )
   @ro1
   @um3(
      version = "1.5"
   )
   public static final long toULong(float $this$toULong) {
      return u84.b($this$toULong);
   }

   @qf4(
      markerClass = {is0.class}
   )
   @ro1
   @um3(
      version = "1.5"
   )
   public static final long toULong(double $this$toULong) {
      return u84.b($this$toULong);
   }
}
