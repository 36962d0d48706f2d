/*
 * Exposes two handler types as the common Throwable-to-Unit function type and invokes such
 * functions.
 */
package unnamed;

public final class ThrowableHandlersKt {
	@NotNull
	public static final Transformer2<Throwable, UnitValue> toHandler(@NotNull ThrowableHandler handler) {
		// No wrapper is created; the handler itself is returned.
		return handler;
	}

	@NotNull
	public static final Transformer2<Throwable, UnitValue> toHandler(@NotNull CancelHandler handler) {
		return handler;
	}

	public static final void invokeHandler(@NotNull Transformer2<? super Throwable, UnitValue> handler, @Nullable2 Throwable cause) {
		// cause may be null and is passed on as is.
		handler.invoke(cause);
	}
}
