/*
 * Timeout whose enter puts it in one static watchdog queue when it has a timeout or deadline, and
 * whose exit takes it out again and returns what withTimeout treats as having timed out.
 * withTimeout brackets a block with enter and exit and turns a timed-out exit into an
 * InterruptedIOException. The source and sink wrappers apply the same timeout to stream
 * operations. watchdogHead and the next links are shared static state, and the static accessors
 * let queue code read and change a node's fields. Each instance needs enter and exit calls in
 * alternation.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

// --------------------------------------------------------------------------
//
// --- ТАЙМАУТ, КОТОРЫЙ ПРИ ВХОДЕ СТАВИТСЯ В ОЧЕРЕДЬ НАБЛЮДЕНИЯ,
// --- А ПРИ ВЫХОДЕ СНИМАЕТСЯ С НЕЁ
//
// --- ВЫ МОЖЕТЕ ПЕРЕОПРЕДЕЛИТЬ МЕТОД timedOut()
//
public class WatchdogTimeout extends SinkTimeout
{
	public static final DelayedTaskQueue watchdog;
	public static WatchdogTimeout watchdogHead;
	public static final long IDLE_TIMEOUT_MILLIS;
	public static final long IDLE_TIMEOUT_NANOS;
	public WatchdogTimeout next;
	public long timeoutAt;
	public boolean inQueue;
	public static final int MAX_BUFFER_SIZE = 65536;

	static
	{
		watchdog = new DelayedTaskQueue(null);
		// The idle timeout is 60 s, that is 60,000 ms and 60,000,000,000 ns.
		IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60L);
		IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS);
	}

	public static final WatchdogTimeout getWatchdogHead()
	{
		return watchdogHead;
	}

	public static final long getIdleTimeoutMillis()
	{
		return IDLE_TIMEOUT_MILLIS;
	}

	public static final long getIdleTimeoutNanos()
	{
		return IDLE_TIMEOUT_NANOS;
	}

	public static final WatchdogTimeout getNext(WatchdogTimeout node)
	{
		return node.next;
	}

	public static final long getTimeoutAt(WatchdogTimeout node)
	{
		return node.timeoutAt;
	}

	public static final long remainingNanosOf(WatchdogTimeout node, long now)
	{
		return node.remainingNanos(now);
	}

	public static final void setWatchdogHead(WatchdogTimeout head)
	{
		watchdogHead = head;
	}

	public static final void setNext(WatchdogTimeout node, WatchdogTimeout next)
	{
		node.next = next;
	}

	public static final void setTimeoutAt(WatchdogTimeout node, long timeoutAt)
	{
		node.timeoutAt = timeoutAt;
	}

	public final <T> T withTimeout(@NotNull2 ValueProvider<? extends T> block)
	{
		try
		{
			ParamChecks.checkNotNull(block, "block");
			// enter runs before the inner try, so an exception from an unbalanced enter is
			// rethrown without calling exit.
			enter();

			T result;
			try
			{
				try
				{
					// -- делает перехват IOException допустимым для компилятора
					if (false)
						throw (IOException) null;
					result = block.invoke();
				}
				catch (IOException przyc)
				{
					// With a timed-out exit, the IOException becomes a timeout exception with the
					// original as its cause; otherwise the original is rethrown unchanged.
					throw exit() ? timeoutIOException(przyc) : przyc;
				}
			}
			catch (Throwable e)
			{
				// Any throwable passes through here, including the one thrown just above; that
				// second exit returns false because inQueue is already false.
				InlineMarkers.finallyStart(1);
				exit();
				InlineMarkers.finallyEnd(1);
				throw e;
			}

			InlineMarkers.finallyStart(1);
			// A block that finished normally still fails if the timeout fired in the meantime, and
			// that exception has no cause.
			if (exit())
			{
				throw timeoutIOException(null);
			}
			InlineMarkers.finallyEnd(1);

			return result;
		}
		catch (Throwable undeclared)
		{
			// Checked exceptions leave the method through rethrowUnchecked, although withTimeout
			// declares no throws clause.
			throw rethrowUnchecked(undeclared);
		}
	}

	public final void enter()
	{
		if (inQueue)
			throw new IllegalStateException("Unbalanced enter/exit");

		long timeoutNanos = this.timeoutNanos();
		boolean hasDeadline = this.hasDeadline();
		// With no timeout and no deadline nothing is queued, inQueue stays false and the matching
		// exit returns false.
		if (timeoutNanos != 0L || hasDeadline)
		{
			inQueue = true;
			DelayedTaskQueue.insertTaskStatic(watchdog, this, timeoutNanos, hasDeadline);
		}
	}

	public final boolean exit()
	{
		if (!inQueue)
			return false;
		inQueue = false;
		return DelayedTaskQueue.removeTaskStatic(watchdog, this);
	}

	public final long remainingNanos(long now)
	{
		// Negative once the deadline has passed; e.g. timeoutAt 5,000 and now 7,000 give -2,000.
		return this.timeoutAt - now;
	}

	public void timedOut()
	{
	}

	@NotNull2
	public final ByteSource sourceWithTimeout(@NotNull2 ByteSource source)
	{
		ParamChecks.checkNotNull(source, "source");
		return new TimeoutSource(this, source);
	}

	@NotNull2
	public final ByteSink sinkWithTimeout(@NotNull2 ByteSink sink)
	{
		ParamChecks.checkNotNull(sink, "sink");
		return new TimeoutSink(this, sink);
	}

	@NotNull2
	@InternalApi
	public final IOException timeoutIOException(@Nullable2 IOException przyc)
	{
		return newTimeoutException(przyc);
	}

	/**
	 * Overridable factory behind timeoutIOException; by default it builds an
	 * InterruptedIOException with the message "timeout" and attaches the cause when one is given.
	 */
	@NotNull2
	public IOException newTimeoutException(@Nullable2 IOException przyc)
	{
		InterruptedIOException ioe = new InterruptedIOException("timeout");
		if (przyc != null)
			ioe.initCause(przyc);
		return ioe;
	}

	// -- пробрасывает проверяемое исключение без объявления throws
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
