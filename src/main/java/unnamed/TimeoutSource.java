/*
 * Wraps a Source so every read and close runs between enter and exit on a shared WatchdogTimeout.
 * When exit reports that the deadline passed, the outcome is replaced by the timeout's
 * IOException, wrapping the underlying IOException if one occurred.
 */
package unnamed;

import java.io.IOException;

public final class TimeoutSource implements Source {

    public final Source source;

    public final WatchdogTimeout timeout;

    public TimeoutSource(WatchdogTimeout watchdogTimeout, Source source) {
        this.timeout = watchdogTimeout;
        this.source = source;
    }

    @Override // unnamed.Source
    public void close() {
        try {
            WatchdogTimeout watchdogTimeout = this.timeout;
            watchdogTimeout.enter();
            try {
                try {
                    this.source.close();
                    UnitValue unitValue = UnitValue.INSTANCE;
                } catch (IOException e) {
                    // A failure is treated as a timeout only when exit confirms one; otherwise the
                    // original IOException is rethrown.
                    if (!watchdogTimeout.exit()) {
                        throw e;
                    }
                    throw watchdogTimeout.timeoutIOException(e);
                }
            } catch (Throwable th) {
                watchdogTimeout.exit();
                throw th;
            }
            // The close itself succeeded, yet the deadline passed, so a timeout exception without
            // a cause is thrown.
            if (watchdogTimeout.exit()) {
                throw watchdogTimeout.timeoutIOException(null);
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions escape although close declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public String toString() {
        return "AsyncTimeout.source(" + this.source + ')';
    }

    @Override // unnamed.Source
    @NotNull
    public WatchdogTimeout timeout() {
        return this.timeout;
    }

    @Override // unnamed.Source
    public long read(@NotNull Buffer2 sink, long byteCount) {
        try {
            // The sink is null-checked before the timeout is entered.
            Intrinsics.checkNotNullParameter(sink, "sink");
            WatchdogTimeout watchdogTimeout = this.timeout;
            watchdogTimeout.enter();
            long read;
            try {
                try {
                    read = this.source.read(sink, byteCount);
                } catch (IOException e) {
                    if (watchdogTimeout.exit()) {
                        throw watchdogTimeout.timeoutIOException(e);
                    }
                    throw e;
                }
            } catch (Throwable th) {
                watchdogTimeout.exit();
                throw th;
            }
            // Bytes already read are discarded if the deadline elapsed; the caller sees only the
            // timeout exception.
            if (watchdogTimeout.exit()) {
                throw watchdogTimeout.timeoutIOException(null);
            }
            return read;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
