/*
 * Resource with size and emptiness queries, suspending await, and release.
 */
package unnamed;

public interface Releasable2 {
	int getSize();
	boolean isEmpty();
	@Nullable
	Object await(@NotNull Continuation<? super UnitValue> continuation);
	/**
	 * Release a resource.
	 */
	void release();
};
