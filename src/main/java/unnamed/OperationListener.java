/*
 * Callback reporting completion with a success flag, a JSON array result and an error.
 */
package unnamed;

public interface OperationListener {
   void onFinished(boolean success, JsonArray result, Throwable error);
}
