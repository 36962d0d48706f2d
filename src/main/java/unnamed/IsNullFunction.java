/*
 * Shared predicate that returns true exactly when its single argument is null.
 */
package unnamed;

public final class IsNullFunction extends Lambda implements Function1 {
   public static final IsNullFunction INSTANCE = new IsNullFunction();

   @Override
   @NotNull
   public final Boolean invoke(@Nullable Object it) {
      return it == null;
   }

   public IsNullFunction() {
      super(1);
   }
}
