/*
 * One-argument function that, when invoked with a Throwable, releases the task's recorded owner
 * through the given releaser and returns the unit value.
 */
package unnamed;

/**
 * При вызове освобождает владельца ожидающей задачи.
 */
public final class ContinuationCancelHandler extends ArityFunction implements Transformer2
{
	public ContinuationCancelHandler(OwnerReleaser continuation, OwnedTask task)
	{
		super(1);
		this.continuation = continuation;
		this.state = task;
	}

	public final OwnerReleaser continuation;

	public final OwnedTask state;

	@Override
	public Object invoke(Object o)
	{
		// A non-Throwable argument fails this cast with ClassCastException; the cause is otherwise
		// ignored.
		invoke((Throwable) o);
		return UnitValue.INSTANCE;
	}

	public final void invoke(@NotNull2 Throwable cause)
	{
		this.continuation.release(state.owner);
	}
}
