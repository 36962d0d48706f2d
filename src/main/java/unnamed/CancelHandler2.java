/*
 * Callback taking one argument: invoke casts it to Throwable, ignores it, unlocks the held
 * OwnedMutex with the stored state, and returns the unit value.
 */
package unnamed;

public final class CancelHandler2 extends Lambda implements Transformer2 {

	public CancelHandler2(OwnedMutex $receiver, Object state) {
		super(1);
		this.handler = $receiver;
		this.state = state;
	}

	@Override
	public Object invoke(Object o) {
		invoke((Throwable) o);
		return UnitValue.INSTANCE;
	}

	public final void invoke(@NotNull final Throwable cause) {
		handler.unlock(state);
	}
	public final OwnedMutex handler;
	public final Object state;
}
