/*
 * Abstract scope for deep-recursive functions. callRecursive and startRecursion take a
 * Continuation and return Object, the suspend-function shape. Calling invoke inside the scope is
 * blocked: it is deprecated at ERROR level, points to callRecursive, and after the receiver null
 * check always throws UnsupportedOperationException.
 */
package unnamed;

@RestrictsSuspension
@SinceKotlin(version = "1.7")
@WasExperimental(markerClass = ExperimentalStdlibApi.class)
public abstract class RecursionScope<T, R> {

	public RecursionScope(DefaultConstructorMarker marker) {
		this();
	}

	@KotlinDeprecated(
			level = DeprecationLevel.ERROR,
			message = "'invoke' should not be called from DeepRecursiveScope. " +
			          "Use 'callRecursive' to do recursion in the heap instead of the call stack.",
			replaceWith = @ReplaceWith(expression = "this.callRecursive(value)", imports = {})
	)
	@NotNull
	public final Void invoke(@NotNull DeepRecursiveFunction<?, ?> $this$invoke, @Nullable Object value) {
		Intrinsics.checkNotNullParameter($this$invoke, "<this>");
		throw new UnsupportedOperationException("Should not be called from DeepRecursiveScope");
	}

	public RecursionScope() {}

	@Nullable
	public abstract <U, S> Object callRecursive(@NotNull DeepRecursiveFunction<U, S> $this$callRecursive, U value,
	                                            @NotNull Continuation<? super S> $completion);
	@Nullable
	public abstract Object startRecursion(T value, @NotNull Continuation<? super R> $completion);
}
