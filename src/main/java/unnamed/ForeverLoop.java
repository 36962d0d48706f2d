package unnamed;

public final class ForeverLoop {
   public static final int minInt = Integer.MIN_VALUE;

   // runs the block over and over; never returns
   public static final Void loopForever(Block<UnitResult> block) {
      // The only way out is an exception thrown by block.
      while (true) {
         block.invoke();
      }
   }
}
