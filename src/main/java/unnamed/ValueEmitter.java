/*
 * Receives each value through emit, which takes a continuation and returns a nullable object.
 */
package unnamed;

public interface ValueEmitter<T> {
    @Nullable
    Object emit(T value, @NotNull Continuation<? super UnitValue> continuation);
}
