/*
 * Singleton context that holds no elements. As a result, fold returns the initial value untouched,
 * getElement returns null for any key, minusKey returns this same instance, and plus returns the
 * other context unchanged.
 */
package unnamed;

import java.io.Serializable;

@SinceKotlin(version = "1.3")
public final class EmptyCoroutineContextImpl implements ContextChain, Serializable {
	public static final long SERIAL_VERSION_UID = 0L;
	@NotNull
	public static final EmptyCoroutineContextImpl INSTANCE = new EmptyCoroutineContextImpl();

	public final Object resolveInstance() {
		return INSTANCE;
	}

	@Override // unnamed.ContextChain
	public <R> R fold(R initial, @NotNull BinaryFunction<? super R, ? super Element2, ? extends R> operation) {
		Intrinsics.checkNotNullParameter(operation, "operation");
		return initial;
	}

	@Override
	public int hashCode() {
		// A constant hash fits a context that has no elements to mix in.
		return 0;
	}

	@Override
	@Nullable2
	public <E extends Element2> E getElement(@NotNull DeferredTask<E> key) {
		Intrinsics.checkNotNullParameter(key, "key");
		return null;
	}

	@Override // unnamed.ContextChain
	@NotNull
	public ContextChain minusKey(@NotNull DeferredTask<?> key) {
		Intrinsics.checkNotNullParameter(key, "key");
		return this;
	}

	@Override // unnamed.ContextChain
	@NotNull
	public ContextChain plus(@NotNull ContextChain context) {
		Intrinsics.checkNotNullParameter(context, "context");
		// Adding to the empty context yields the added context itself, so empty.plus(c) is c.
		return context;
	}

	@Override
	@NotNull
	public String toString() {
		return "EmptyCoroutineContext";
	}
}
