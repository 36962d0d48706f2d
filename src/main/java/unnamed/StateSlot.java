/*
 * One slot of a state flow's collector list, stored in a single volatile reference that is changed
 * only through stateUpdater. The reference is null when the slot is free, the none sentinel when
 * it is taken but idle, the pending sentinel when an update arrived with no one waiting, or the
 * continuation of a suspended await. tryAllocate takes a free slot, await suspends until resumeAll
 * marks or resumes it, getAndResetFlag reads and clears the pending mark, and takeResumes frees
 * the slot.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

@SourceDebugExtension("SMAP\nStateFlow.kt\nKotlin\n*S Kotlin\n*F\n+ 1 StateFlow.kt\nkotlinx/coroutines/flow/StateFlowSlot\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n+ 3 CancellableContinuation.kt\nkotlinx/coroutines/CancellableContinuationKt\n*L\n1#1,428:1\n1#2:429\n314#3,11:430\n*S KotlinDebug\n*F\n+ 1 StateFlow.kt\nkotlinx/coroutines/flow/StateFlowSlot\n*L\n298#1:430,11\n*E\n")
public final class StateSlot extends SlotBase<SlotOwner<?>> {
    @NotNull
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(StateSlot.class, Object.class, "_state");

    @ConcurrentField
    @Nullable2
    private volatile Object _state;

    public static final AtomicReferenceFieldUpdater getStateUpdater() {
        return stateUpdater;
    }

    @Override // kotlinx.coroutines.flow.internal.SlotBase
    public boolean tryAllocate(@NotNull SlotOwner<?> slotowner) {
        // Returns false when another owner already holds the slot. Otherwise the slot is set to
        // the none sentinel.
        if (stateUpdater.get(this) != null) {
            return false;
        }
        stateUpdater.set(this, SlotSentinels.none());
        return true;
    }

    @Nullable2
    public final Object await(@NotNull Continuation<? super Unit> $completion) {
        Object obj;
        Object obj2;
        Continuation intercepted$iv = CoroutineIntrinsics.intercepted($completion);
        CancellableCont cancellableContinuation$iv = new CancellableCont<>(intercepted$iv, 1);
        cancellableContinuation$iv.initCancellability();
        CancellableCont cancellable$iv = cancellableContinuation$iv;
        // Stores the continuation only when the slot is idle. If the compare fails, for example
        // because the state is the pending sentinel, the continuation is resumed at once with Unit
        // and await returns without suspending.
        if (!getStateUpdater().compareAndSet(this, SlotSentinels.none(), cancellable$iv)) {
            ResultCompanion companion = Result.S;
            Unit unit = Unit.INSTANCE;
            cancellable$iv.resumeWith(Result.b(unit));
        }
        obj = cancellable$iv.getResult();
        if (obj == SuspendIntrinsics.getCoroutineSuspended()) {
            CoroutineUtilsKt.reportResumed($completion);
        }
        // Returns the suspended marker while waiting. Otherwise it returns Unit.
        if (obj == SuspendIntrinsics.getCoroutineSuspended()) {
            obj2 = obj;
        } else {
            obj2 = Unit.INSTANCE;
        }
        return obj2;
    }

    @Override // kotlinx.coroutines.flow.internal.SlotBase
    @NotNull
    public Continuation<Unit>[] takeResumes(@NotNull SlotOwner<?> slotowner) {
        // Clearing the state frees the slot for the next tryAllocate. No continuations are handed
        // back.
        stateUpdater.set(this, null);
        return ResumeLists.EMPTY;
    }

    public final void loopInvoke(AtomicReferenceFieldUpdater $this$loopInvoke, Function1<Object, Unit> function1, Object obj) {
        while (true) {
            function1.invoke($this$loopInvoke.get(obj));
        }
    }

    /**
     * Loops until a compare-and-set succeeds or there is nothing to do. A free slot or one already
     * pending is left as it is, an idle slot is marked pending, and a waiting continuation is
     * reset to idle and resumed with Unit.
     */
    public final void resumeAll() {
        Object state;
        while (true) {
            state = stateUpdater.get(this);
            if (state == null) {
                break;
            } else if (state == SlotSentinels.pending()) {
                break;
            } else if (state == SlotSentinels.none()) {
                if (stateUpdater.compareAndSet(this, state, SlotSentinels.pending())) {
                    return;
                }
            } else if (stateUpdater.compareAndSet(this, state, SlotSentinels.none())) {
                ResultCompanion companion = Result.S;
                Unit unit = Unit.INSTANCE;
                ((CancellableCont) state).resumeWith(Result.b(unit));
                return;
            }
        }
    }

    /**
     * Leaves the slot idle and returns true only if an update was pending. For example, after
     * resumeAll on an idle slot it returns true once, then false.
     */
    public final boolean getAndResetFlag() {
        Object getAndSet = stateUpdater.getAndSet(this, SlotSentinels.none());
        Intrinsics.m(getAndSet);
        return getAndSet == SlotSentinels.pending();
    }
}
