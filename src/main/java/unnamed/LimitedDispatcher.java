/*
 * Caps how many queued tasks run at once on an underlying dispatcher. Every dispatch path first
 * adds the runnable to the shared queue, then tries to claim a worker slot by raising
 * runningWorkers under the lock. A successful claim polls the queue and hands the polled task,
 * wrapped in a LimitedTask, to the underlying dispatcher. A slot is given back inside pollNextTask
 * when the queue turns out empty, and delayed scheduling and delay calls go to the delegate
 * instead.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * View of a dispatcher that runs at most {@code parallelism} queued tasks at the same time
 * on the underlying dispatcher.
 */
@SourceDebugExtension("SMAP\nLimitedDispatcher.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LimitedDispatcher.kt\nkotlinx/coroutines/internal/LimitedDispatcher\n+ 2 Synchronized.common.kt\nkotlinx/coroutines/internal/Synchronized_commonKt\n+ 3 Synchronized.kt\nkotlinx/coroutines/internal/SynchronizedKt\n*L\n1#1,134:1\n66#1,8:135\n66#1,8:143\n28#2,4:151\n28#2,4:156\n20#3:155\n20#3:160\n*S KotlinDebug\n*F\n+ 1 LimitedDispatcher.kt\nkotlinx/coroutines/internal/LimitedDispatcher\n*L\n48#1:135,8\n55#1:143,8\n79#1:151,4\n92#1:156,4\n79#1:155\n92#1:160\n*E\n")
public final class LimitedDispatcher extends CoroutineDispatcher implements BaseFormatter {
    /**
     * Atomic access to runningWorkers; changes happen under lock, while the unlocked reads in the
     * dispatch paths only serve as a quick full-capacity check.
     */
    @NotNull
    public static final AtomicIntegerFieldUpdater RUNNING_WORKERS_UPDATER = AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "runningWorkers");
    @Volatile
    private volatile int runningWorkers;
    @NotNull
    public final CoroutineDispatcher dispatcher;
    public final int parallelism;
    public final BaseFormatter delegate;
    @NotNull
    public final SettingsStore<Runnable> queue;
    @NotNull
    public final Object lock;

    public LimitedDispatcher(@NotNull CoroutineDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
        BaseFormatter formatter;
        if (dispatcher instanceof BaseFormatter) {
            formatter = (BaseFormatter) dispatcher;
        } else {
            formatter = null;
        }
        // Timed work uses the underlying dispatcher when it is a BaseFormatter, otherwise the
        // default from BaseFormatters.
        delegate = formatter == null ? BaseFormatters.getDefault() : formatter;
        queue = new SettingsStore<>(false);
        lock = new Object();
    }

    public static final CoroutineDispatcher accessDispatcher(LimitedDispatcher limitedDispatcher) {
        return limitedDispatcher.dispatcher;
    }

    public static final Runnable accessPollNextTask(LimitedDispatcher limitedDispatcher) {
        return limitedDispatcher.pollNextTask();
    }

    @Override
    @NotNull
    public ChildHandle scheduleDelayed(long timeMillis, @NotNull Runnable runnable, @NotNull ContextChain context) {
        return delegate.scheduleDelayed(timeMillis, runnable, context);
    }

    @Override
    public void dispatchWithLimit(@NotNull ContextChain context, @NotNull Runnable runnable) {
        queue.add(runnable);

        // The unlocked read skips the lock when every slot is busy; tryAcquireWorker rechecks
        // under the lock, and if the count is full the runnable simply stays queued.
        if (RUNNING_WORKERS_UPDATER.get(this) < parallelism && tryAcquireWorker()) {
            // The polled task may differ from the runnable just added, since the queue is shared
            // by all callers.
            Runnable task = pollNextTask();
            if (task != null) {
                LimitedTask limitedTask = new LimitedTask(this, task);
                dispatcher.dispatchWithLimit(this, limitedTask);
            }
        }
    }

    @Override
    @ExperimentalAnnotation
    public void dispatchYield(@NotNull ContextChain context, @NotNull Runnable runnable) {
        queue.add(runnable);

        if (RUNNING_WORKERS_UPDATER.get(this) < parallelism && tryAcquireWorker()) {
            Runnable task = pollNextTask();
            if (task != null) {
                LimitedTask limitedTask = new LimitedTask(this, task);
                dispatcher.dispatchYield(this, limitedTask);
            }
        }
    }

    @Override
    @NotNull
    @DelicateApi
    public CoroutineDispatcher limitedView(int targetWorkers) {
        Parallelism.checkParallelism(targetWorkers);
        // A view at least as wide restricts nothing: with parallelism 4, a request for 4 or 8
        // returns this dispatcher unchanged.
        if (targetWorkers >= parallelism) {
            return this;
        }
        return super.limitedView(targetWorkers);
    }

    @Override
    public void scheduleResume(long timeMillis, @NotNull CancellableContinuation<? super UnitValue> continuation) {
        delegate.scheduleResume(timeMillis, continuation);
    }

    /**
     * Same enqueue-and-claim sequence as the dispatch methods, but hands the LimitedTask to action
     * instead of dispatching it, and returns quietly when no slot or task is available.
     */
    public final void runIfAvailable(Runnable runnable, Transformer2<? super LimitedTask, UnitValue> action) {
        queue.add(runnable);
        if (RUNNING_WORKERS_UPDATER.get(this) >= parallelism) {
            return;
        }
        if (!tryAcquireWorker()) {
            return;
        }
        Runnable task = pollNextTask();
        if (task == null) {
            return;
        }
        action.invoke(new LimitedTask(this, task));
    }

    public final Runnable pollNextTask() {
        while (true) {
            Runnable task = queue.poll();
            if (task != null) {
                return task;
            }
            // Releasing the slot and rechecking the queue under the lock covers a runnable
            // enqueued after the failed poll by a caller that found the count full; if the queue
            // is no longer empty the slot is reclaimed and polling resumes.
            synchronized (lock) {
                AtomicIntegerFieldUpdater updater = RUNNING_WORKERS_UPDATER;
                updater.decrementAndGet(this);
                if (queue.size() == 0) {
                    return null;
                }
                updater.incrementAndGet(this);
            }
        }
    }

    public final boolean tryAcquireWorker() {
        synchronized (lock) {
            AtomicIntegerFieldUpdater updater = RUNNING_WORKERS_UPDATER;
            // Check and increment happen together under the lock, so two callers that both see
            // parallelism - 1 cannot both succeed and exceed the cap.
            if (updater.get(this) < parallelism) {
                updater.incrementAndGet(this);
                return true;
            }
        }
        return false;
    }

    @Override
    @Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated without replacement as an internal method never intended for public use")
    @Nullable
    public Object delay(long timeMillis, @NotNull Continuation<? super UnitValue> continuation) {
        return delegate.delay(timeMillis, continuation);
    }
}
