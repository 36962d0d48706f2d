/*
 * Listener told when a Request starts and when it finishes.
 */
package unnamed;

public interface Callback2 {

    void onStarted(Request request);

    void onFinished(Request request);
}
