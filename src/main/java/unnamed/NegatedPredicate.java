/*
 * Predicate object that returns the opposite of EntryFilter.matches with the DEFAULT filter;
 * INSTANCE is one shared reusable instance.
 */
package unnamed;

public final class NegatedPredicate extends Lambda<Boolean> implements Transformer2<TypedEntry<?>, Boolean> {
   public static final NegatedPredicate INSTANCE = new NegatedPredicate();

   public NegatedPredicate() {
      super(1);
   }

   @Override
   @NotNull
   public final Boolean invoke(@NotNull TypedEntry<?> it) {
      return !EntryFilter.matches(EntryFilter.DEFAULT, it);
   }
}
