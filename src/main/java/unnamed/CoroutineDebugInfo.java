/*
 * Serializable snapshot of one coroutine's debug state, built once from its state frame and
 * context and then read through getters. Each nullable field is null when the matching context
 * element or last observed thread is absent.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

//
// --- ОТЛАДОЧНАЯ ИНФОРМАЦИЯ О КОРУТИНЕ ---
@InternalApi
public final class CoroutineDebugInfo implements Serializable
{
	@Nullable2
	public final Long coroutineId;

	@Nullable2
	public final String coroutineName;

	@Nullable2
	public final String jobId;

	//
	// --- ИМЯ ПОСЛЕДНЕГО НАБЛЮДАВШЕГОСЯ ПОТОКА КОРУТИНЫ ---
	@Nullable2
	public final String threadName;

	//
	// --- СОСТОЯНИЕ ЭТОГО ПОТОКА ---
	@Nullable2
	public final String threadState;

	//
	// --- ПОСЛЕДНИЙ НАБЛЮДАВШИЙСЯ СТЕК ВЫЗОВОВ ---
	@NotNull2
	public final List<StackTraceElement> stackTrace;

	public final long capturedAt;

	@NotNull2
	public final String sourceClass;

	public CoroutineDebugInfo(@NotNull2 DebugCoroutineState frame, @NotNull2 ContextChain context)
	{
		CoroutineIdElement coroutineId = context.getElement(CoroutineIdElement.KEY);
		this.coroutineId = coroutineId != null ? coroutineId.getId() : null;

		ContextInterceptor coroutineInterceptor = context.getElement(ContextInterceptor.Key);
		// coroutineName holds the interceptor's toString, and jobId holds the name element's first
		// component, so the getters return these values under those names.
		this.coroutineName = coroutineInterceptor != null ? coroutineInterceptor.toString() : null;

		CoroutineNameElement coroutineName = context.getElement(CoroutineNameElement.KEY);
		this.jobId = coroutineName != null ? coroutineName.component1() : null;

		this.sourceClass = frame.getState();
		Thread thread = frame.lastObservedThread;
		Thread.State threadState;
		// The assignment inside the condition reads the thread state once, so the stored string is
		// the same value that was checked for null.
		if (thread != null && (threadState = thread.getState()) != null)
			this.threadState = threadState.toString();
		else
			this.threadState = null;

		// The thread is read from the frame again before taking its name, so the name and state
		// come from separate reads of lastObservedThread.
		thread = frame.lastObservedThread;
		this.threadName = thread != null ? thread.getName() : null;
		this.stackTrace = frame.getStackTrace();
		// capturedAt is the frame's sequence number, not a clock time.
		this.capturedAt = frame.sequenceNumber;
	}

	@Nullable2
	public final Long getCoroutineId()
	{
		return coroutineId;
	}

	@Nullable2
	public final String getCoroutineName()
	{
		return coroutineName;
	}

	@NotNull2
	public final List<StackTraceElement> getStackTrace()
	{
		return stackTrace;
	}

	@Nullable2
	public final String getThreadName()
	{
		return threadName;
	}

	@Nullable2
	public final String getThreadState()
	{
		return threadState;
	}

	@Nullable2
	public final String getJobId()
	{
		return jobId;
	}

	public final long getCapturedAt()
	{
		return capturedAt;
	}

	@NotNull2
	public final String getSourceClass()
	{
		return sourceClass;
	}
}
