/*
 * Fixed-size segment of atomic cells for a coroutine semaphore, sized by
 * SemaphoreSegments.segmentSize() and linked to a previous segment through the Segment base. Cells
 * are read and updated with get/set, getAndSet and compare-and-set. Cancelling a slot writes the
 * cancelled marker into that cell and then reports the slot as cleaned to the base.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

@SourceDebugExtension("SMAP\nSemaphore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Semaphore.kt\nkotlinx/coroutines/sync/SemaphoreSegment\n*L\n1#1,397:1\n371#1,2:398\n*S KotlinDebug\n*F\n+ 1 Semaphore.kt\nkotlinx/coroutines/sync/SemaphoreSegment\n*L\n384#1:398,2\n*E\n")
public final class SemaphoreSegment extends Segment<SemaphoreSegment> {
    @NotNull
    public final AtomicReferenceArray cells;

    @Override
    public int getSegmentSize() {
        return SemaphoreSegments.segmentSize();
    }

    @Override
    public void onCancellation(int index, @Nullable2 Throwable cause, @NotNull ContextChain context) {
        Object cancelledMarker = SemaphoreSegments.cancelledMarker();
        this.getCells().set(index, cancelledMarker);
        this.onSlotCleaned();
    }

    public SemaphoreSegment(long id, @Nullable2 SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        // Each segment allocates its own cell array, and every cell starts as null.
        this.cells = new AtomicReferenceArray(SemaphoreSegments.segmentSize());
    }

    /**
     * Succeeds only if the cell still holds expected, compared by reference as
     * AtomicReferenceArray does, so concurrent callers can race for one slot and only one of them
     * wins.
     */
    public final boolean casCell(int index, @Nullable2 Object expected, @Nullable2 Object value) {
        return this.getCells().compareAndSet(index, expected, value);
    }

    @Override
    @NotNull
    public String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + this.hashCode() + "]";
    }

    @Nullable2
    public final Object getCell(int index) {
        return this.getCells().get(index);
    }

    @NotNull
    public final AtomicReferenceArray getCells() {
        return this.cells;
    }

    @Nullable2
    public final Object getAndSetCell(int index, @Nullable2 Object value) {
        return this.getCells().getAndSet(index, value);
    }

    public final void setCell(int index, @Nullable2 Object value) {
        this.getCells().set(index, value);
    }
}
