/*
 * A result that can be polled: isComplete reports whether it is ready, and getResult may return
 * null.
 */
package unnamed;

public interface PendingResult {
    boolean isComplete();

    @Nullable2
    Waiter getResult();
}
