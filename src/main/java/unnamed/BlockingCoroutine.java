/*
 * Lets one fixed thread wait for this coroutine's result by parking it. joinBlocking runs on that
 * thread and parks it in a loop, optionally driving an event loop between checks. c0, when called
 * from any other thread, wakes the parked thread. The blocked thread and the event loop are set at
 * construction and are shared by both paths.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

@SourceDebugExtension({"SMAP\nBuilders.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Builders.kt\nkotlinx/coroutines/BlockingCoroutine\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,102:1\n1#2:103\n*E\n"})
public final class BlockingCoroutine<T> extends CoroutineBase<T> {

    @NotNull
    public final Thread blockedThread;

    @Nullable2
    public final EventLoop eventLoop;

    public BlockingCoroutine(@NotNull ContextChain contextChain, @NotNull Thread thread, @Nullable2 EventLoop eventLoop) {
        super(contextChain, true, true);
        this.blockedThread = thread;
        this.eventLoop = eventLoop;
    }

    @Override
    public boolean isScopedCoroutine() {
        return true;
    }

    @Override
    public void c0(@Nullable2 Object obj) {
        // A call made on the blocked thread itself needs no wake-up, because a thread that is
        // running code is not parked. From any other thread, the thread is handed to the tracker
        // when one exists and is otherwise unparked directly.
        if (!Intrinsics.g(Thread.currentThread(), this.blockedThread)) {
            Thread thread = this.blockedThread;
            AbstractTimeSource tracker = AbstractTimeSourceKt.b();
            if (tracker != null) {
                tracker.g(thread);
            }
            if (tracker == null) {
                LockSupport.unpark(thread);
            }
        }
    }

    // Must be called on blockedThread, because c0 wakes only that thread. Each pass takes the park
    // timeout from the event loop's j1(), or Long.MAX_VALUE when there is no event loop, and
    // leaves once j() returns true. parkNanos can return early or spuriously, so the check is
    // repeated in a loop rather than done once.
    public final T joinBlocking() {
        try {
            AbstractTimeSource tracker = AbstractTimeSourceKt.b();
            if (tracker != null) {
                tracker.d();
            }
            try {
                EventLoop eventLoop = this.eventLoop;
                if (eventLoop != null) {
                    // Paired with the a1 call in the inner finally, which runs on every exit from
                    // the loop, whether normal or thrown.
                    EventLoop.f1(eventLoop, false, 1, null);
                }
                // Left by break once the coroutine has completed
                waitLoop:
                {
                    try {
                        // Thread.interrupted clears the interrupt flag, so the interruption is
                        // reported only by the InterruptedException built below, which goes to f0
                        // and is then thrown.
                        while (!Thread.interrupted()) {
                            EventLoop eventLoop2 = this.eventLoop;
                            long jJ1 = eventLoop2 != null ? eventLoop2.j1() : Long.MAX_VALUE;
                            if (j()) {
                                break waitLoop;
                            }
                            AbstractTimeSource tracker2 = AbstractTimeSourceKt.b();
                            if (tracker2 != null) {
                                tracker2.c(this, jJ1);
                            }
                            if (tracker2 == null) {
                                // Passing this as the blocker object records what the thread is
                                // parked on.
                                LockSupport.parkNanos(this, jJ1);
                            }
                        }
                        InterruptedException interruptedException = new InterruptedException();
                        f0(interruptedException);
                        throw interruptedException;
                    } finally {
                        EventLoop eventLoop3 = this.eventLoop;
                        if (eventLoop3 != null) {
                            EventLoop.a1(eventLoop3, false, 1, null);
                        }
                    }
                }
            } finally {
                // Pairs with the d() call made before the loop, and runs even when the wait
                // throws.
                AbstractTimeSource tracker3 = AbstractTimeSourceKt.b();
                if (tracker3 != null) {
                    tracker3.h();
                }
            }
            Object objH = JobSupportKt.h(R0());
            // A CompletedExceptionally state is rethrown as its stored throwable; any other value
            // is returned as the result, with an unchecked cast.
            CompletedExceptionally completedExceptionally = objH instanceof CompletedExceptionally ? (CompletedExceptionally) objH : null;
            if (completedExceptionally != null) {
                throw completedExceptionally.a;
            }
            return (T) objH;
        } catch (Throwable th) {
            // Sends every throwable on unchanged, checked ones included.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased, so the original throwable propagates as is and nothing is ever
        // returned; writing throw at the call site only marks that path as ending.
        throw (E) thrown;
    }
}
