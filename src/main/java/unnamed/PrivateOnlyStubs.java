/*
 * Two stubs that always throw UnsupportedOperationException, so any call fails at once.
 */
package unnamed;

public final class PrivateOnlyStubs {
   public static final void rejectFirst(Object $this$rejectFirst) {
      throw new UnsupportedOperationException("This function can only be used privately");
   }

   public static final void rejectSecond(Object $this$rejectSecond) {
      throw new UnsupportedOperationException("This function can only be used privately");
   }
}
