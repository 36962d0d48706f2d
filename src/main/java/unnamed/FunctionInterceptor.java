/*
 * Adapts a Transformer2 function to the Loader interface: load rejects a null chain through
 * Intrinsics, passes the chain to the function and casts its result to HttpResponse.
 */
package unnamed;

public final class FunctionInterceptor implements Loader {
   public final Transformer2 function;

   public FunctionInterceptor(Transformer2 function) {
      this.function = function;
   }

   @Override
   @NotNull
   public final HttpResponse load(@NotNull Chain chain) {
      Intrinsics.checkNotNullParameter(chain, "chain");
      return (HttpResponse)this.function.invoke(chain);
   }
}
