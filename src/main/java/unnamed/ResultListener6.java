/*
 * Callback with a start notification and a typed result delivery.
 */
package unnamed;

public interface ResultListener6<T> {
	void onResult(T result);

	void onStart();
}
