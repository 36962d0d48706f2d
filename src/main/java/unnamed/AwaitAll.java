/*
 * Suspends the caller until every deferred in the array completes. Each deferred is started and
 * gets one completion handler tied to a single cancellable continuation. All handlers are then
 * bound to one shared disposer node, so they can be released together. The not-completed count
 * starts at the array length, and its atomic updater is exposed through a static accessor.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

@SourceDebugExtension("SMAP\nAwait.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Await.kt\nkotlinx/coroutines/AwaitAll\n+ 2 CancellableContinuation.kt\nkotlinx/coroutines/CancellableContinuationKt\n+ 3 CompletionHandler.kt\nkotlinx/coroutines/CompletionHandlerKt\n+ 4 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,127:1\n314#2,9:128\n323#2,2:141\n13#3:137\n19#3:140\n13579#4,2:138\n*S KotlinDebug\n*F\n+ 1 Await.kt\nkotlinx/coroutines/AwaitAll\n*L\n71#1:128,9\n71#1:141,2\n78#1:137\n90#1:140\n83#1:138,2\n*E\n")
public final class AwaitAll<T> {
    @NotNull
    public static final AtomicIntegerFieldUpdater NOT_COMPLETED_COUNT_UPDATER = AtomicIntegerFieldUpdater.newUpdater(AwaitAll.class,
            "notCompletedCount");
    @NotNull
    public final Deferred<T>[] deferreds;
    /**
     * Must stay a volatile int so NOT_COMPLETED_COUNT_UPDATER can update it atomically.
     */
    @Volatile
    private volatile int notCompletedCount;

    public AwaitAll(@NotNull Deferred<? extends T>[] deferreds) {
        this.deferreds = (Deferred<T>[]) deferreds;
        this.notCompletedCount = deferreds.length;
    }

    public static final Deferred[] access$getDeferreds(AwaitAll awaitAll) {
        return awaitAll.deferreds;
    }

    public static final AtomicIntegerFieldUpdater access$getUpdater() {
        return NOT_COMPLETED_COUNT_UPDATER;
    }

    @Nullable
    public final Object awaitAll(@NotNull Continuation<? super List<? extends T>> continuation) {
        CancellableContinuationImpl cancellableContinuation = new CancellableContinuationImpl<>(Coroutines.intercept(continuation), 1);
        // Set up before any handler is attached, because a deferred may already resume the
        // continuation during the loop below.
        cancellableContinuation.initCancellability();
        int size = access$getDeferreds(this).length;
        AwaitChild[] children = new AwaitChild[size];
        for (int i = 0; i < size; i++) {
            Job job = access$getDeferreds(this)[i];
            job.start();
            AwaitChild child = new AwaitChild(this, cancellableContinuation);
            // The handle from invokeOnCompletion is kept in the child so that this registration
            // can be disposed later.
            child.setDisposable(job.invokeOnCompletion(child));
            children[i] = child;
        }
        // Created only after the loop, since it needs the full children array; each child then
        // gets a reference back to it.
        AwaitAllNode disposer = new AwaitAllNode(this, children);
        for (int i = 0; i < size; i++) {
            children[i].bindHandler(disposer);
        }
        // already resumed: release the handlers right away
        if (cancellableContinuation.isCompleted()) {
            disposer.disposeAll();
        } else {
            // Otherwise, cancelling the waiting coroutine disposes every child's handler through
            // this node.
            cancellableContinuation.invokeOnCancellation(disposer);
        }
        Object result = cancellableContinuation.getResult();
        // Only when suspending is the caller's continuation reported before the suspended marker
        // is returned.
        if (result == Suspension.getSuspended()) {
            CoroutineUtilsKt.reportResumed(continuation);
        }
        return result;
    }
}
