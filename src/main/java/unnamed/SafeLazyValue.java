/*
 * getValue, isInitialized and toString all check whether field S still holds the uninitialized
 * marker. getValue publishes a result through VALUE_UPDATER and then drops the initializer
 * reference.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Ленивое значение: инициализатор может быть вызван несколько раз,
 * но сохраняется только первый записанный результат.
 */
public final class SafeLazyValue<T> implements LazyValue<T>, Serializable
{
	@NotNull2
	public static final PrivateConstructorMarker Companion = new PrivateConstructorMarker(null);
	// -- поле значения ищется по имени "S"
	public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafeLazyValue.class, Object.class, "S");

	@Nullable2
	public volatile ValueProvider<? extends T> initializer;

	/**
	 * Starts as the shared marker; any other value, including null, counts as initialized.
	 */
	@Nullable2
	public volatile Object S = UninitializedMarker.INSTANCE;

	@NotNull2
	public final Object lock;

	public SafeLazyValue(@NotNull2 ValueProvider<? extends T> initializer)
	{
		ParamChecks.checkNotNull(initializer, "initializer");
		this.initializer = initializer;
		this.S = UninitializedMarker.INSTANCE;
		lock = this.S;
	}

	@Override
	public boolean isInitialized()
	{
		return S != UninitializedMarker.INSTANCE;
	}

	public final Object toInitialized()
	{
		return new InitializedValue(this.getValue());
	}

	@Override
	public T getValue()
	{
		Object _v1 = S;
		if (_v1 != UninitializedMarker.INSTANCE)
			return (T) _v1;
		else
		{
			// The volatile initializer is read once into a local, so a winner clearing it
			// concurrently cannot cause a call on null. If it is already null, a value has been
			// stored and S is returned.
			ValueProvider<Object> it = (ValueProvider<Object>) initializer;
			if (it != null)
			{
				Object _v2 = it.invoke();
				// Only the thread whose compare-and-set replaces the marker clears the
				// initializer; a losing thread discards its own result and returns the winner's
				// value.
				if (VALUE_UPDATER.compareAndSet(this, UninitializedMarker.INSTANCE, _v2))
				{
					this.initializer = null;
					return (T) _v2;
				}
			}

			return (T) S;
		}
	}

	@Override
	@NotNull2
	public String toString()
	{
		// Checking isInitialized first keeps toString from running the initializer.
		return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
	}
}
