/*
 * Base for suspending lambdas with a fixed arity. Its toString changes with whether a completion
 * continuation is attached.
 */
package unnamed;

@SinceVersion(
        version = "1.3"
)
public abstract class LambdaImpl extends ContinuationImplBase implements FunctionWithArity<Object>, SuspendFunctionMarker {
   public final int arity;

   /**
    * arity is fixed for the life of the object and is reported by getArity().
    */
   public LambdaImpl(int arity, @Nullable2 Continuation<Object> completion) {
      super(completion);
      this.arity = arity;
   }

   @Override
   public int getArity() {
      return this.arity;
   }

   @Override
   @NotNull
   public String toString() {
      String result;
      // With no completion, the lambda is rendered by ReflectionFactory. Otherwise the inherited
      // continuation text is used.
      if (this.getCompletion() == null) {
         result = ReflectionFactory.renderLambdaToString(this);
         Intrinsics.checkNotNullExpressionValue(result, "renderLambdaToString(this)");
      } else {
         result = super.toString();
      }
      return result;
   }

   /**
    * Creates the lambda without a completion, so toString takes the ReflectionFactory branch.
    */
   public LambdaImpl(int arity) {
      this(arity, null);
   }
}
