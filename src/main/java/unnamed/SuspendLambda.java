/*
 * Base for suspending lambdas that records a fixed arity and builds on ContinuationImpl with an
 * optional completion.
 */
package unnamed;

@SinceKotlin(version = "1.3")
public abstract class SuspendLambda extends ContinuationImpl implements ArityFunction<Object>, FunctionBase {
    public final int arity;

    public SuspendLambda(int arity, @Nullable Continuation<Object> continuation) {
        super(continuation);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    public SuspendLambda(int arity) {
        this(arity, null);
    }

    @Override
    @NotNull
    public String toString() {
        String str;
        // Without a completion the lambda is rendered by ReflectionFactory; once it is bound to a
        // completion, ContinuationImpl's own text is used.
        if (getCompletion() == null) {
            str = ReflectionFactory.renderLambdaToString(this);
            Intrinsics.checkNotNullExpressionValue(str, "renderLambdaToString(this)");
        } else {
            str = super.toString();
        }
        return str;
    }
}
