/*
 * Holds a volatile long counter that is updated atomically through the shared static
 * AtomicLongFieldUpdater. The updater's field-name string must match this volatile long field, or
 * class initialization fails.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class SequenceState {
    @NotNull
    public static final AtomicLongFieldUpdater SEQUENCE_NUMBER_UPDATER = AtomicLongFieldUpdater.newUpdater(SequenceState.class, "sequenceNumber");
    @VolatileMarker
    private volatile long sequenceNumber;

    public SequenceState() {
    }

    public static final AtomicLongFieldUpdater getSEQUENCE_NUMBER_UPDATER() {
        return SEQUENCE_NUMBER_UPDATER;
    }

    public SequenceState(ConstructorMarker marker) {
        this();
    }
}
