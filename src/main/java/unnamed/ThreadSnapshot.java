/*
 * Captures a coroutine's debug state from a DebuggerInfo, together with the given context. It
 * keeps the name, sequence number, creation frame and stack trace, and the last observed thread,
 * frame and stack trace. Each value is read once in the constructor and the getters return it
 * unchanged, so later reassignments of DebuggerInfo's fields are not seen here.
 */
package unnamed;

import java.util.List;

@InternalApi
public final class ThreadSnapshot {
    @NotNull2
    public final ContextChain context;
    /**
     * May be null, as may lastObservedFrame and lastObservedThread.
     */
    @Nullable2
    public final CallFrame creationFrame;
    @NotNull2
    public final List<StackTraceElement> creationStackTrace;
    @NotNull2
    public final String coroutineName;
    @Nullable2
    public final CallFrame lastObservedFrame;
    @NotNull2
    public final List<StackTraceElement> lastObservedStackTrace;
    /**
     * Read straight from the DebuggerInfo field, as is lastObservedThread, while the other values
     * come through its getters.
     */
    public final long sequenceNumber;
    @Nullable2
    public final Thread lastObservedThread;

    public ThreadSnapshot(@NotNull2 DebuggerInfo debuggerInfo, @NotNull2 ContextChain context) {
        this.context = context;
        this.creationFrame = debuggerInfo.getCreationFrame();
        this.sequenceNumber = debuggerInfo.sequenceNumber;
        this.creationStackTrace = debuggerInfo.getCreationStackTrace();
        this.coroutineName = debuggerInfo.getCoroutineName();
        this.lastObservedThread = debuggerInfo.lastObservedThread;
        this.lastObservedFrame = debuggerInfo.getLastObservedFrame();
        this.lastObservedStackTrace = debuggerInfo.lastObservedStackTrace();
    }

    @NotNull2
    public final ContextChain getContext() {
        return this.context;
    }

    @Nullable2
    public final CallFrame getCreationFrame() {
        return this.creationFrame;
    }

    @NotNull2
    public final List<StackTraceElement> getCreationStackTrace() {
        return this.creationStackTrace;
    }

    @Nullable2
    public final CallFrame getLastObservedFrame() {
        return this.lastObservedFrame;
    }

    @Nullable2
    public final Thread getLastObservedThread() {
        return this.lastObservedThread;
    }

    public final long getSequenceNumber() {
        return this.sequenceNumber;
    }

    @NotNull2
    public final String getCoroutineName() {
        return this.coroutineName;
    }

    @NotNull2
    @JvmNameAlias(name = "lastObservedStackTrace")
    public final List<StackTraceElement> lastObservedStackTrace() {
        return this.lastObservedStackTrace;
    }
}
