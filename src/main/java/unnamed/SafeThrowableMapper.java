/*
 * Applies a throwable transform and keeps its result only when the result's message equals the
 * original's message or the original's toString. Otherwise it returns null, and it also returns
 * null when the transform throws.
 */
package unnamed;

public final class SafeThrowableMapper extends KotlinLambda<Throwable> implements Transformer2<Throwable, Throwable> {
    public final Transformer2<Throwable, Throwable> transform;

    public SafeThrowableMapper(Transformer2<? super Throwable, ? extends Throwable> transform2) {
        super(1);
        this.transform = (Transformer2<Throwable, Throwable>) transform2;
    }

    @Override
    @Nullable2
    public final Throwable invoke(@NotNull Throwable throwable) {
        Object value;
        Transformer2<Throwable, Throwable> transform2 = this.transform;
        try {
            ResultBuilders resultBuilders = ResultWrapper.Companion;
            Throwable invoke = transform2.invoke(throwable);
            // Keep the mapped exception only if its message matches the original one
            if (!Intrinsics.areEqual(throwable.getMessage(), invoke.getMessage())) {
                // Example: original message "x" with mapped message "x" is kept, as is a mapped
                // message equal to original.toString(). Mapped message "y" gives null.
                if (!Intrinsics.areEqual(invoke.getMessage(), throwable.toString())) {
                    invoke = null;
                }
            }
            value = ResultWrapper.create(invoke);
        } catch (Throwable th) {
            ResultBuilders resultBuilders2 = ResultWrapper.Companion;
            value = ResultWrapper.create(ResultFailures.createFailure(th));
        }
        return (Throwable) (ResultWrapper.isFailure(value) ? null : value);
    }
}
