/*
 * Adapts a Function1 to Transformer2: each non-null Input goes to the function, and the result is
 * cast to HttpResponse, throwing ClassCastException for any other type.
 */
package unnamed;

public final class FunctionAdapter implements Transformer2 {
   public final Function1 function;

   public FunctionAdapter(Function1 function) {
      super();
      this.function = function;
   }

   @Override
   @NotNull
   public final HttpResponse load(@NotNull Input it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return (HttpResponse)this.function.invoke(it);
   }
}
