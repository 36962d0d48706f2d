package unnamed;

public final class SuspendRunner {
    /**
     * Starts the suspending block and blocks the calling thread until it completes.
     */
    @SinceKotlin(version = "1.3")
    public static final void runAndWait(@NotNull Function1<? super Continuation<? super Unit>, ? extends Object> block) throws InterruptedException {
        Intrinsics.checkNotNullParameter(block, "block");
        BlockingContinuation continuation = new BlockingContinuation();
        CoroutineStarter.startCoroutine(block, continuation);
        // Waiting must follow the start call; awaiting first would block before the block is even
        // launched.
        continuation.await();
    }
}
