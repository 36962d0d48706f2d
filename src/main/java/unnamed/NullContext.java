/*
 * Singleton context element that serves as its own key. Lookup, removal, folding and combining all
 * pass this instance to the matching JobHelpers method, so it follows the same rules as other
 * elements there.
 */
package unnamed;

public final class NullContext implements Element2, DeferredTask<NullContext> {
   @NotNull
   public static final NullContext INSTANCE = new NullContext();

   @Override
   @NotNull
   public ContextChain minusKey(@NotNull DeferredTask<?> key) {
      return JobHelpers.minusKey(this, key);
   }

   @Override
   @Nullable2
   public <E extends Element2> E get(@NotNull DeferredTask<E> key) {
      return JobHelpers.get(this, key);
   }

   @Override
   @NotNull
   public DeferredTask<?> getKey() {
      return this;
   }

   @Override
   public <R> R fold(R initial, @NotNull BinaryFunction<? super R,? super Element2,? extends R> operation) {
      return JobHelpers.fold(this, initial, operation);
   }

   @Override
   @NotNull
   public ContextChain plus(@NotNull ContextChain context) {
      return JobHelpers.plus(this, context);
   }
}
