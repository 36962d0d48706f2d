/*
 * One-argument callback that ignores its Throwable argument when invoked and completes the future
 * with the supplier's result, or completes it exceptionally with whatever the supplier throws.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

public final class FutureCompletionLambda extends KotlinLambda implements Function1 {
    public final ResultSupplier body;
    public final CompletableFuture future;

    public FutureCompletionLambda(CompletableFuture completableFuture, ResultSupplier resultSupplier) {
        super(1);
        this.future = completableFuture;
        this.body = resultSupplier;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is cast to Throwable, so a non-Throwable argument throws ClassCastException
        // before the future is touched.
        invoke((Throwable) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(@Nullable2 Throwable th) {
        try {
            this.future.complete(this.body.get());
        } catch (Throwable e) {
            this.future.completeExceptionally(e);
        }
    }
}
