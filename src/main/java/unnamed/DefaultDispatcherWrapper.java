/*
 * Singleton dispatcher that hands every block to ee0.Z.b1 with qw3.j. U0 passes false as the last
 * flag and V0 passes true.
 */
package unnamed;

public final class DefaultDispatcherWrapper extends x70 {
   @ah2
   public static final DefaultDispatcherWrapper INSTANCE = new DefaultDispatcherWrapper();

   @Override
   public void U0(@ah2 o70 context, @ah2 Runnable block) {
      ee0.Z.b1(block, qw3.j, false);
   }

   @Override
   @eq1
   public void V0(@ah2 o70 context, @ah2 Runnable block) {
      ee0.Z.b1(block, qw3.j, true);
   }

   @Override
   @ah2
   @xr0
   public x70 X0(int parallelism) {
      p02.a(parallelism);
      // A parallelism at or above qw3.d returns this same instance; smaller values go to the
      // superclass.
      return parallelism >= qw3.d ? this : super.X0(parallelism);
   }
}
