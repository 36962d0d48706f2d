/*
 * One-argument function that returns its argument unchanged; INSTANCE is a shared ready-made
 * instance.
 */
package unnamed;

public final class IdentityFunction extends Lambda implements UnaryFunction {
   public static final IdentityFunction INSTANCE = new IdentityFunction();

   public IdentityFunction() {
      super(1);
   }

   @Override
   public final Object invoke(Object it) {
      return it;
   }

}
