/*
 * Callback reporting whether an operation succeeded, along with a message.
 */
package unnamed;

public interface StatusCallback2 {
    void onStatus(boolean ok, String message);
}
