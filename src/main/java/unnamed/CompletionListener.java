/*
 * Callback that receives a success flag and a JsonArray result in one call.
 */
package unnamed;

public interface CompletionListener {
    void onComplete(boolean success, JsonArray result);
}
