/*
 * A Sink wrapper that runs each write, flush and close of a delegate Sink between enter and exit
 * of a WatchdogTimeout. When exit reports that the timeout fired, an IOException from the delegate
 * is wrapped by newTimeoutException. If the delegate call itself succeeded, a new timeout
 * exception is thrown instead. Writes are cut into chunks so that the timeout covers each delegate
 * call separately rather than the whole write.
 */
package unnamed;

import java.io.IOException;

public final class TimeoutSink implements Sink {
  public final WatchdogTimeout timeout;
  public final Sink delegate;

  public TimeoutSink(WatchdogTimeout timeout, Sink delegate) {
    this.timeout = timeout;
    this.delegate = delegate;
  }

  @NotNull
  @Override public WatchdogTimeout timeout() {
    return timeout;
  }

  @Override public void write(@NotNull Buffer2 source, long byteCount) {
    try {
      // Checks byteCount against the current buffer size before any bytes are written.
      BufferChecks.checkOffsetAndCount(source.size(), 0L, byteCount);
      while (byteCount > 0L) {
        // Count how many bytes to write. This loop guarantees we split on a segment boundary.
        long toWrite = 0L;
        // Whole segments are summed until the total reaches 0x10000 or byteCount. For example,
        // with full 8192-byte segments and byteCount 100000, the first pass writes 65536 bytes and
        // the second writes the remaining 34464.
        for (BufferSegment s = source.head; toWrite < 0x10000; s = s.next) {
          toWrite += s.limit - s.pos;
          if (toWrite >= byteCount) {
            toWrite = byteCount;
            break;
          }
        }

        // Emit one write. Only this section is subject to the timeout.
        timeout.enter();
        try {
          try {
            delegate.write(source, toWrite);
          } catch (IOException e) {
            // If exit reports a timeout, the IOException becomes the cause of a timeout exception;
            // otherwise it propagates unchanged.
            throw timeout.exit() ? timeout.newTimeoutException(e) : e;
          }
        } catch (Throwable e) {
          timeout.exit();
          throw e;
        }
        // A delegate call that returned normally still fails if the timeout fired while it ran.
        if (timeout.exit()) {
          throw timeout.newTimeoutException(null);
        }
        byteCount -= toWrite;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override public void flush() {
    try {
      // flush follows the same enter/exit pattern as a single write chunk, without any chunking;
      // close below does the same.
      timeout.enter();
      try {
        try {
          delegate.flush();
        } catch (IOException e) {
          throw timeout.exit() ? timeout.newTimeoutException(e) : e;
        }
      } catch (Throwable e) {
        timeout.exit();
        throw e;
      }
      if (timeout.exit()) {
        throw timeout.newTimeoutException(null);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override public void close() {
    try {
      timeout.enter();
      try {
        try {
          delegate.close();
        } catch (IOException e) {
          throw timeout.exit() ? timeout.newTimeoutException(e) : e;
        }
      } catch (Throwable e) {
        timeout.exit();
        throw e;
      }
      if (timeout.exit()) {
        throw timeout.newTimeoutException(null);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override @NotNull public String toString() {
    return "AsyncTimeout.sink(" + delegate + ")";
  }

  // Rethrows checked exceptions that the overridden methods do not declare
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
